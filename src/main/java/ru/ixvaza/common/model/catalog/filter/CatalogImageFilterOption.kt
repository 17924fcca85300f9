/*
 * Holds one option of an image filter, with its quantity, link, on/off value and image source, and
 * parcels it. Fields are written as code, name, quantity, url, value, imageSrc and must be read
 * back in exactly that order, since a Parcel keeps no field names. The Boolean value travels as
 * the int 1 or 0, and any non-zero int reads as true.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogImageFilterOption(
    val code: String,
    val name: String,
    val quantity: Int,
    val url: String,
    val value: Boolean,
    val imageSrc: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CatalogImageFilterOption> {
            override fun createFromParcel(parcel: Parcel) = CatalogImageFilterOption(
                code = parcel.readString()!!,
                name = parcel.readString()!!,
                quantity = parcel.readInt(),
                url = parcel.readString()!!,
                value = parcel.readInt() != 0,
                imageSrc = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogImageFilterOption>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(code)
        writeString(name)
        writeInt(quantity)
        writeString(url)
        writeInt(if (value) 1 else 0)
        writeString(imageSrc)
    }
}
