/*
 * Carries a list of discounts and a price across Android parcels. writeToParcel writes the
 * discount count, then each discount in list order, then the price. createFromParcel reads these
 * back in exactly that order, so the two methods must always change together.
 */
package ru.ixvaza.common.model.product.v2.offer

import android.os.Parcel
import android.os.Parcelable

data class ProductPersonalOffer(
    val discounts: List<ProductPersonalOfferDiscount>,
    val price: Int
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many discounts to read back; an empty list
        // writes just 0.
        parcel.writeInt(discounts.size)
        discounts.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(price)
    }

    companion object CREATOR : Parcelable.Creator<ProductPersonalOffer> {
        override fun createFromParcel(parcel: Parcel): ProductPersonalOffer {
            val discountsSize = parcel.readInt()
            val discounts = ArrayList<ProductPersonalOfferDiscount>(discountsSize)
            for (index in 0 until discountsSize) {
                discounts.add(ProductPersonalOfferDiscount.CREATOR.createFromParcel(parcel))
            }

            // The price is read only after the loop, because it follows the last discount in the
            // parcel.
            val price = parcel.readInt()
            return ProductPersonalOffer(
                discounts = discounts,
                price = price
            )
        }

        override fun newArray(size: Int): Array<ProductPersonalOffer?> {
            return arrayOfNulls(size)
        }

    }
}
