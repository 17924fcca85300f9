/*
 * Holds the options chosen for one checkbox filter identified by its code. It parcels them as the
 * code, an option count, then each option in turn.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogChosenCheckboxFilter(
    val code: String,
    val options: List<CatalogChosenCheckboxFilterOption>
) : CatalogChosenFilter, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(code)
        writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CatalogChosenCheckboxFilter> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CatalogChosenCheckboxFilter(
                code = readString()!!,
                options = MutableList(readInt()) {
                    CatalogChosenCheckboxFilterOption.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CatalogChosenCheckboxFilter>(size)
    }
}
