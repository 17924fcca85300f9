/*
 * Stores a code and URL pair and copies it through an Android Parcel, writing both strings and
 * reading them back in the same order.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogChosenCheckboxFilterOption(
    val code: String,
    val url: String
) : Parcelable {

    class Creator : Parcelable.Creator<CatalogChosenCheckboxFilterOption> {
        /**
         * Reads must mirror the order used by writeToParcel; a null string fails the !! check and
         * throws.
         */
        override fun createFromParcel(parcel: Parcel) = CatalogChosenCheckboxFilterOption(
            code = parcel.readString()!!,
            url = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<CatalogChosenCheckboxFilterOption>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogChosenCheckboxFilterOption> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(url)
    }
}
