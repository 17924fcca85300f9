/*
 * Describes a product brand, compares brands for list diffing through DiffCallback, and writes
 * them to a Parcel field by field, with the image placed inline between id and name.
 */
package ru.ixvaza.app.data.model.productV2

import android.os.Parcel
import android.os.Parcelable

import app.core.result.DiffCallback

import ru.ixvaza.app.data.model.productV2.media.ProductV2Image

data class ProductV2Brand(
    val code: String,
    val id: String,
    val image: ProductV2Image,
    val name: String,
    val slug: String
) : Parcelable, DiffCallback<ProductV2Brand> {

    /**
     * Two brands count as the same item when their code matches, even if id, name or image differ.
     */
    override fun isSameItem(other: ProductV2Brand): Boolean {
        return code == other.code
    }

    /**
     * Content equality uses data-class equals over all five properties, including the nested
     * image.
     */
    override fun hasSameContents(other: ProductV2Brand): Boolean = this == other

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(id)
        // The image is written inline in the same stream, so createFromParcel must read it through
        // ProductV2Image.CREATOR at this same position.
        image.writeToParcel(out, flags)
        out.writeString(name)
        out.writeString(slug)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProductV2Brand> = object : Parcelable.Creator<ProductV2Brand> {

            // Each !! throws if a string read back is null.
            override fun createFromParcel(parcel: Parcel): ProductV2Brand {
                return ProductV2Brand(
                    code = parcel.readString()!!,
                    id = parcel.readString()!!,
                    image = ProductV2Image.CREATOR.createFromParcel(parcel),
                    name = parcel.readString()!!,
                    slug = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ProductV2Brand?> {
                return arrayOfNulls(size)
            }
        }
    }
}
