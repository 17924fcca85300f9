/*
 * Holds a product's media, name and price and parcels them by hand: first the image count, then
 * each image, then the name, then the price. createFromParcel reads these in the same order, so
 * both methods must change together.
 */
package ru.ixvaza.common.model.product

import android.os.Parcel
import android.os.Parcelable

import ru.ixvaza.common.model.product.v2.ProductV2Image
import ru.ixvaza.common.model.product.v2.ProductV2Name
import ru.ixvaza.common.model.product.v2.ProductV2Price

data class ShortProductBasicInfo(
    val media: List<ProductV2Image>,
    val name: ProductV2Name,
    val price: ProductV2Price,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Writing the count first lets the reader build a list of exactly that size; an empty
            // list writes 0 and nothing else.
            writeInt(media.size)
            media.forEach { image ->
                image.writeToParcel(parcel, flags)
            }
            name.writeToParcel(parcel, flags)
            price.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<ShortProductBasicInfo> {
        override fun createFromParcel(parcel: Parcel): ShortProductBasicInfo = with(parcel) {
            ShortProductBasicInfo(
                media = readInt().let { count ->
                    buildList(capacity = count) {
                        repeat(count) {
                            add(ProductV2Image.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                name = ProductV2Name.CREATOR.createFromParcel(parcel),
                price = ProductV2Price.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ShortProductBasicInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortProductBasicInfo> = Creator()
    }
}
