/*
 * Pairs an image option's code with its URL as two parcel strings; CatalogChosenImageFilter writes
 * and reads these inline within its own parcel data.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogChosenImageFilterOption(
    val code: String,
    val url: String
) : Parcelable {

    class Creator : Parcelable.Creator<CatalogChosenImageFilterOption> {
        /**
         * Reads must follow the order used by writeToParcel; a null string fails the !! check and
         * throws.
         */
        override fun createFromParcel(parcel: Parcel) = CatalogChosenImageFilterOption(
            code = parcel.readString()!!,
            url = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<CatalogChosenImageFilterOption>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogChosenImageFilterOption> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(url)
    }
}
