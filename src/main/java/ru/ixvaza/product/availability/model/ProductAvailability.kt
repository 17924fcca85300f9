/*
 * Result of an availability lookup: optional per-pickup-point items, several totals, and a
 * delivery prepayment flag with its label. It implements Parcelable by hand, and writeToParcel and
 * createFromParcel must keep the same field order because the parcel carries no names.
 */
package ru.ixvaza.product.availability.model

import android.os.Parcel
import android.os.Parcelable

data class ProductAvailability(
    val list: List<ProductAvailabilityItem>?,
    val total: Int,
    val totalBoxberry: Int,
    val todayIxvaza: Int,
    val needPrepaymentForDelivery: Boolean,
    val repaymentForDeliveryLabel: String,
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * A leading flag records whether the list exists, so null and empty stay distinct. A null list
     * writes 0, an empty list writes 1 then 0, and a two-item list writes 1, 2, then each item's
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(total)
        parcel.writeInt(totalBoxberry)
        parcel.writeInt(todayIxvaza)
        parcel.writeInt(if (needPrepaymentForDelivery) 1 else 0)
        parcel.writeString(repaymentForDeliveryLabel)
    }

    companion object CREATOR : Parcelable.Creator<ProductAvailability> {
        override fun createFromParcel(parcel: Parcel): ProductAvailability {
            // Mirrors the flag and size prefix, then lets each item read its own fields in
            // sequence.
            val availabilityItems = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<ProductAvailabilityItem>(size)
                for (x in 0 until size) {
                    items.add(ProductAvailabilityItem.createFromParcel(parcel))
                }
                items
            }
            // Named arguments are evaluated in the order written, which matches the order they
            // were written to the parcel.
            return ProductAvailability(
                list = availabilityItems,
                total = parcel.readInt(),
                totalBoxberry = parcel.readInt(),
                todayIxvaza = parcel.readInt(),
                needPrepaymentForDelivery = parcel.readInt() != 0,
                repaymentForDeliveryLabel = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ProductAvailability?> {
            return arrayOfNulls(size)
        }
    }
}
