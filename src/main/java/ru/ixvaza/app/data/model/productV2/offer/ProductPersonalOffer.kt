/*
 * Carries a personal offer, its discounts and a price, through a Parcel. writeToParcel writes the
 * discount count, then each discount, then the price, and CREATOR reads them back in that same
 * order.
 */
package ru.ixvaza.app.data.model.productV2.offer

import android.os.Parcel
import android.os.Parcelable

data class ProductPersonalOffer(
    val discounts: List<ProductPersonalOfferDiscount>,
    val price: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count prefix tells the reader how many discounts follow; an empty list writes only
        // 0.
        out.writeInt(discounts.size)
        discounts.forEach { it.writeToParcel(out, flags) }
        out.writeInt(price)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ProductPersonalOffer> =
            object : Parcelable.Creator<ProductPersonalOffer> {
                override fun createFromParcel(parcel: Parcel): ProductPersonalOffer {
                    // Named arguments are evaluated in written order, so the discounts are read
                    // before the price.
                    return ProductPersonalOffer(
                        discounts = mutableListOf<ProductPersonalOfferDiscount>().apply {
                            repeat(parcel.readInt()) { add(ProductPersonalOfferDiscount.CREATOR.createFromParcel(parcel)) }
                        },
                        price = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ProductPersonalOffer?> = arrayOfNulls(size)
            }
    }
}
