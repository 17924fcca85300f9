/*
 * Pairs a personal offer with a default price so they can be parcelled together. Each part writes
 * itself in turn into the same parcel, and createFromParcel reads them back in that order, offer
 * first.
 */
package ru.ixvaza.common.model.product.v2.offer

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.common.model.product.v2.ProductV2Price

data class ProductPersonalOfferWrapper(
    val offer: ProductPersonalOffer,
    val defaultPrice: ProductV2Price
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The offer must come before defaultPrice, because its count-prefixed layout lets the
        // reader stop just where the price begins.
        offer.writeToParcel(parcel, flags)
        defaultPrice.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ProductPersonalOfferWrapper> {
        override fun createFromParcel(parcel: Parcel): ProductPersonalOfferWrapper {
            return ProductPersonalOfferWrapper(
                offer = ProductPersonalOffer.CREATOR.createFromParcel(parcel),
                defaultPrice = ProductV2Price.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ProductPersonalOfferWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
