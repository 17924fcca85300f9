/*
 * Records the option code picked for a dropdown filter named by code, marks it as a chosen filter,
 * and copies both strings through a Parcel in a fixed order.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogChosenDropdownFilter(
    val code: String,
    val optionCode: String
) : CatalogChosenFilter, Parcelable {

    class Creator : Parcelable.Creator<CatalogChosenDropdownFilter> {
        /**
         * Reads code and then optionCode, matching writeToParcel; reversing either side would swap
         * the two values.
         */
        override fun createFromParcel(parcel: Parcel) = CatalogChosenDropdownFilter(
            code = parcel.readString()!!,
            optionCode = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<CatalogChosenDropdownFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogChosenDropdownFilter> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(optionCode)
    }
}
