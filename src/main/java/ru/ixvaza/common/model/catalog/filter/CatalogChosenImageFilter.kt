/*
 * Records a filter code with its chosen image options and copies both through a Parcel. The list
 * is written as a count followed by each option inline, so the reader knows how many options to
 * rebuild.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogChosenImageFilter(
    val code: String,
    val options: List<CatalogChosenImageFilterOption>
) : CatalogChosenFilter, Parcelable {

    class Creator : Parcelable.Creator<CatalogChosenImageFilter> {
        override fun createFromParcel(parcel: Parcel): CatalogChosenImageFilter {
            val code = parcel.readString()!!
            // The count written by writeToParcel sizes the list and bounds the loop, so zero
            // yields an empty list.
            val optionsSize = parcel.readInt()
            val options = ArrayList<CatalogChosenImageFilterOption>(optionsSize).apply {
                repeat(optionsSize) {
                    add(CatalogChosenImageFilterOption.CREATOR.createFromParcel(parcel))
                }
            }
            return CatalogChosenImageFilter(code, options)
        }

        override fun newArray(size: Int) = arrayOfNulls<CatalogChosenImageFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogChosenImageFilter> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        // With two options the parcel holds the code, then 2, then the code and url of each option
        // in list order.
        dest.writeInt(options.size)
        options.forEach { it.writeToParcel(dest, flags) }
    }
}
