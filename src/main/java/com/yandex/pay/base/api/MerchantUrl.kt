/*
 * Wraps a merchant URL string as a one-string Parcelable; MerchantData writes it only after a 1
 * flag, so it never sees null.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

class MerchantUrl(val value: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantUrl> = object : Parcelable.Creator<MerchantUrl> {

            // The !! relies on the slot holding the non-null value; a null string there throws.
            override fun createFromParcel(parcel: Parcel) = MerchantUrl(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<MerchantUrl>(size)
        }
    }
}
