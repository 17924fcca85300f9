/*
 * Wraps a product brand with an optional brand-zone slug for list diffing. To parcel, it hands the
 * brand to the brand's own Parcelable code, then writes the slug.
 */
package ru.ixvaza.app.data.model.search

import android.os.Parcel
import android.os.Parcelable
import app.core.result.DiffCallback
import ru.ixvaza.common.model.product.v2.ProductV2Brand

data class BrandData(
    val brand: ProductV2Brand,
    val brandZoneSlug: String?
) : Parcelable, DiffCallback<BrandData> {

    override fun hasSameContents(other: BrandData): Boolean {
        return this == other
    }

    /**
     * Counts two entries as the same item when their brand codes match, even if the slug or other
     * brand fields differ.
     */
    override fun isSameItem(other: BrandData): Boolean {
        return brand.code == other.brand.code
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandData> = object : Parcelable.Creator<BrandData> {
            override fun createFromParcel(source: Parcel): BrandData {
                // Reads the brand first and the slug second, matching writeToParcel's order; the
                // slug may come back null.
                return BrandData(
                    ProductV2Brand.CREATOR.createFromParcel(source),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<out BrandData?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        brand.writeToParcel(dest, flags)
        dest.writeString(brandZoneSlug)
    }
}
