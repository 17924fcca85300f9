/*
 * Availability of a product across pickup points, with totals and a prepayment flag, parcelled by
 * hand. The nullable list is written behind a presence flag, followed by three counts and the
 * flag, all as ints. CREATOR reads the same sequence in order. For a list of two items the parcel
 * holds 1, 2, the two items, then total, totalBoxberry, totalIxvaza and 1 or 0.
 */
package ru.ixvaza.app.data.model.productV2.availability

import android.os.Parcel
import android.os.Parcelable

data class ProductAvailability(
    val list: List<ProductAvailabilityItem>?,
    val total: Int,
    val totalBoxberry: Int,
    val totalIxvaza: Int,
    val needPrepaymentForDelivery: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // 0 marks a missing list, 1 is followed by its size and items
            if (list == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(list.size)
                list.forEach { it.writeToParcel(this, flags) }
            }
            // The reader takes these three ints back by position, so reordering them here without
            // changing the reader would silently swap the totals.
            writeInt(total)
            writeInt(totalBoxberry)
            writeInt(totalIxvaza)
            // The boolean goes as an int, and the reader treats any nonzero value as true.
            writeInt(if (needPrepaymentForDelivery) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductAvailability> {
            override fun createFromParcel(parcel: Parcel): ProductAvailability {
                return ProductAvailability(
                    if (parcel.readInt() == 0) null
                    else mutableListOf<ProductAvailabilityItem>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(ProductAvailabilityItem.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ProductAvailability?> {
                return arrayOfNulls(size)
            }
        }

    }

}
