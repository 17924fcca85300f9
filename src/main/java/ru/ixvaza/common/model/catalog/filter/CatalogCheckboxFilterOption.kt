/*
 * One selectable checkbox option with a quantity and a selected flag, parceled field by field in a
 * fixed order.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogCheckboxFilterOption(
    val code: String,
    val name: String,
    val quantity: Int,
    val url: String,
    val value: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(code)
        writeString(name)
        writeInt(quantity)
        writeString(url)
        // The flag is written as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        writeInt(if (value) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CatalogCheckboxFilterOption> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CatalogCheckboxFilterOption(
                code = readString()!!,
                name = readString()!!,
                quantity = readInt(),
                url = readString()!!,
                value = readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CatalogCheckboxFilterOption>(size)
    }
}
