/*
 * Carries a bank app's package name, display name, deep link and logo URL across Android parcels
 * as four strings. writeToParcel and CREATOR must list the fields in the same order, or the values
 * land in the wrong properties.
 */
package ru.ixvaza.app.data.model.sbp

import android.os.Parcel
import android.os.Parcelable

class BankAppWrapper(
    private val packageName: String,
    val name: String,
    val deepLink: String,
    val logoUrl: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(name)
        parcel.writeString(deepLink)
        parcel.writeString(logoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankAppWrapper> {
        /**
         * Reads the four strings in the order they were written; a null string in the parcel
         * throws here.
         */
        override fun createFromParcel(parcel: Parcel): BankAppWrapper = BankAppWrapper(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<BankAppWrapper?> = arrayOfNulls(size)
    }
}
