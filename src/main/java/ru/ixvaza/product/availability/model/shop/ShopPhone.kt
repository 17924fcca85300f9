/*
 * A shop's phone number and its extension, parceled as two strings in a fixed order.
 */
package ru.ixvaza.product.availability.model.shop

import android.os.Parcel
import android.os.Parcelable

/**
 * Phone of the shop.
 *
 */
data class ShopPhone(val extension: String, val number: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(extension)
        dest.writeString(number)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShopPhone> {

        /**
         * Reads extension and then number, matching writeToParcel, and a null string makes the !!
         * throw.
         */
        override fun createFromParcel(parcel: Parcel) = ShopPhone(
            extension = parcel.readString()!!,
            number = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ShopPhone>(size)

    }

}
