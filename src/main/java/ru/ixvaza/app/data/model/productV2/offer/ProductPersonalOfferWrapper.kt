/*
 * Pairs a personal offer with the default price so both travel through one Parcel. The offer's
 * data comes first, then the price's, and createFromParcel reads them with each type's CREATOR in
 * that same order. Reordering either side misaligns every field after it.
 */
package ru.ixvaza.app.data.model.productV2.offer

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.app.data.model.productV2.ProductV2Price

data class ProductPersonalOfferWrapper(
    val offer: ProductPersonalOffer,
    val defaultPrice: ProductV2Price
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The offer goes first because createFromParcel reads the offer before the price.
        offer.writeToParcel(out, flags)
        defaultPrice.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ProductPersonalOfferWrapper> =
            object : Parcelable.Creator<ProductPersonalOfferWrapper> {
                override fun createFromParcel(parcel: Parcel): ProductPersonalOfferWrapper {
                    return ProductPersonalOfferWrapper(
                        offer = ProductPersonalOffer.CREATOR.createFromParcel(parcel),
                        defaultPrice = ProductV2Price.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<ProductPersonalOfferWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
