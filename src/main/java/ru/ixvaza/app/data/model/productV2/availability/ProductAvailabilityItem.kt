/*
 * One availability entry holds a date, an optional pickup point, a price and a status, and is both
 * Parcelable and diffable. The pickup point goes through writeParcelable, which allows null. The
 * status is written inline by its own writeToParcel and read back by
 * ProductAvailabilityStatus.CREATOR. CREATOR reads a long, the pickup point, an int and the
 * status, in that order. Diffing treats items as the same when their pickup point ids match, and
 * as unchanged only when every field is equal.
 */
package ru.ixvaza.app.data.model.productV2.availability

import android.os.Parcel
import android.os.Parcelable
import app.core.result.DiffCallback

data class ProductAvailabilityItem(
    val date: Long,
    val pickupPoint: ProductPickupPoint?,
    val price: Int,
    val status: ProductAvailabilityStatus
) : Parcelable, DiffCallback<ProductAvailabilityItem> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(date)
            writeParcelable(pickupPoint, flags)
            writeInt(price)
            status.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hasSameContents(other: ProductAvailabilityItem): Boolean {
        return this == other
    }

    override fun isSameItem(other: ProductAvailabilityItem): Boolean {
        // If both pickup points are null, the ids compare as null == null and the items count as
        // the same.
        return pickupPoint?.id == other.pickupPoint?.id
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductAvailabilityItem> {
            override fun createFromParcel(parcel: Parcel): ProductAvailabilityItem {
                return ProductAvailabilityItem(
                    parcel.readLong(),
                    parcel.readParcelable<ProductPickupPoint>(ProductAvailabilityItem::class.java.classLoader),
                    parcel.readInt(),
                    ProductAvailabilityStatus.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ProductAvailabilityItem?> {
                return arrayOfNulls(size)
            }
        }

    }

}
