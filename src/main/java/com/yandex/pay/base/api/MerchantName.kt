/*
 * Wraps a merchant name string as a Parcelable of exactly one string slot; MerchantData embeds it
 * by calling writeToParcel and CREATOR directly.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

data class MerchantName(val value: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantName> = object : Parcelable.Creator<MerchantName> {

            // The !! relies on the slot holding the non-null value; a null string there throws.
            override fun createFromParcel(parcel: Parcel) = MerchantName(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<MerchantName>(size)
        }
    }
}
