/*
 * One selectable option of a checkbox filter, with its item count, link and checked state,
 * flattened into a Parcel.
 */
package ru.ixvaza.app.data.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

@Suppress("CanBeParameter")
data class CatalogCheckboxFilterOption(
        val code: String,
        val name: String,
        val quantity: Int,
        val url: String,
        val value: Boolean,
): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeInt(quantity)
        parcel.writeString(url)
        // The checked state is written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if(value) 1 else 0)
    }
    companion object CREATOR: Parcelable.Creator<CatalogCheckboxFilterOption> {
        /**
         * Fields are read in write order: code, name, quantity, url, value; any null string
         * throws.
         */
        override fun createFromParcel(parcel: Parcel) = CatalogCheckboxFilterOption(
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<CatalogCheckboxFilterOption?> = arrayOfNulls(size)
    }
}
