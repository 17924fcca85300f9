/*
 * Availability of a product at one pickup point on a date, with price and status. It is parcelled
 * field by field and diffed by pickup-point identity, so list updates match rows by point id.
 */
package ru.ixvaza.product.availability.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffableItem

data class ProductAvailabilityItem(
    val date: Long,
    val pickupPoint: ProductPickupPoint?,
    val price: Int,
    val status: ProductAvailabilityStatus,
) : Parcelable, DiffableItem<ProductAvailabilityItem> {

    override fun areContentsTheSame(other: ProductAvailabilityItem): Boolean {
        return this == other
    }

    override fun areItemsTheSame(other: ProductAvailabilityItem): Boolean {
        // Compares ids through safe calls, so two items without a pickup point count as the same
        // item.
        return this.pickupPoint?.id == other.pickupPoint?.id
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        // The pickup point is written with its class information and may be null. Status is
        // written inline and must therefore be non-null.
        parcel.writeParcelable(pickupPoint, flags)
        parcel.writeInt(price)
        status.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ProductAvailabilityItem> {
        override fun createFromParcel(parcel: Parcel): ProductAvailabilityItem {
            return ProductAvailabilityItem(
                parcel.readLong(),
                parcel.readParcelable(ProductAvailabilityItem::class.java.classLoader),
                parcel.readInt(),
                ProductAvailabilityStatus.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<ProductAvailabilityItem?> {
            return arrayOfNulls(size)
        }
    }
}
