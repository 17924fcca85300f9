/*
 * Joins a price range filter and a price checkbox filter under one name and code, and counts as
 * active when either part is. It copies itself through a Parcel by writing its own strings, then
 * delegating to each part.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogCombinedPriceFilter(
    override val name: String,
    override val code: String,
    override val descriptionHtml: String?,
    val priceRangeFilter: CatalogRangeFilter,
    val priceCheckboxFilter: CatalogCheckboxFilter
) : CatalogFilter {

    /**
     * Computed on each access, so it follows the current state of both parts.
     */
    override val isActive: Boolean
        get() = priceRangeFilter.isActive || priceCheckboxFilter.isActive

    class Creator : Parcelable.Creator<CatalogCombinedPriceFilter> {
        override fun createFromParcel(parcel: Parcel) = CatalogCombinedPriceFilter(
            name = parcel.readString()!!,
            code = parcel.readString()!!,
            descriptionHtml = parcel.readString(),
            priceRangeFilter = CatalogRangeFilter.CREATOR.createFromParcel(parcel),
            priceCheckboxFilter = CatalogCheckboxFilter.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<CatalogCombinedPriceFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogCombinedPriceFilter> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(descriptionHtml)
        // The range part must be written before the checkbox part, because createFromParcel reads
        // them in that order.
        priceRangeFilter.writeToParcel(dest, flags)
        priceCheckboxFilter.writeToParcel(dest, flags)
    }
}
