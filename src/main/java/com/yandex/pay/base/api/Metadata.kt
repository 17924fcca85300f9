/*
 * Wraps a metadata string as a one-string Parcelable; CartFlowData writes it only after a 1
 * presence flag.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

class Metadata(val value: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Metadata> = object : Parcelable.Creator<Metadata> {

            // The !! relies on the slot holding the non-null value; a null string there throws.
            override fun createFromParcel(parcel: Parcel) = Metadata(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Metadata>(size)
        }
    }
}
