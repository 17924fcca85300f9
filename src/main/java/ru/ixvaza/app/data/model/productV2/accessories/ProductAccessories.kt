/*
 * Pairs a product section with its list of short products and parcels them by hand. writeToParcel
 * writes the section first, then a count and each product. CREATOR reads in the same order,
 * passing the section to ProductV2Section.CREATOR and each product to ShortProduct.CREATOR. The
 * section has no length prefix, so its own writer and reader must consume the same data, or every
 * product after it is misread.
 */
package ru.ixvaza.app.data.model.productV2.accessories

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.app.data.model.main.product.ShortProduct
import ru.ixvaza.app.data.model.productV2.ProductV2Section

data class ProductAccessories(
    val section: ProductV2Section,
    val data: List<ShortProduct>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // This must stay before the count, because the reader builds the section as its first
            // argument.
            section.writeToParcel(this, flags)
            writeInt(data.size)
            data.forEach { data ->
                data.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductAccessories> {
            override fun createFromParcel(parcel: Parcel): ProductAccessories {
                return ProductAccessories(
                    ProductV2Section.CREATOR.createFromParcel(parcel),
                    mutableListOf<ShortProduct>().apply {
                        // The count is read once before the loop; with 0 the list stays empty.
                        for (i in 0 until parcel.readInt()) {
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

}
