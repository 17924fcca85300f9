/*
 * Carries a product section together with its list of short products and flattens both into an
 * Android Parcel. writeToParcel writes the section, then the list size, then each product in
 * order. createFromParcel reads back in exactly that sequence, so any change to one side must be
 * mirrored in the other.
 */
package ru.ixvaza.common.model.product.v2.accessories

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Section

data class ProductAccessories(
    val section: ProductV2Section,
    val data: List<ShortProduct>
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        section.writeToParcel(parcel, flags)
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductAccessories> {
        override fun createFromParcel(parcel: Parcel): ProductAccessories {
            return ProductAccessories(
                ProductV2Section.CREATOR.createFromParcel(parcel),
                mutableListOf<ShortProduct>().apply {
                    // The size written before the products sets how many to rebuild; a count of
                    // zero yields an empty list.
                    repeat(parcel.readInt()) {
                        add(ShortProduct.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ProductAccessories?> {
            return arrayOfNulls(size)
        }
    }
}
