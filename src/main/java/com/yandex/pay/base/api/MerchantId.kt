/*
 * Wraps a merchant id string as a Parcelable of exactly one string slot; MerchantData embeds it by
 * calling writeToParcel and CREATOR directly.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

data class MerchantId(val value: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantId> = object : Parcelable.Creator<MerchantId> {

            // The !! relies on the slot holding the non-null value; a null string there throws.
            override fun createFromParcel(parcel: Parcel) = MerchantId(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<MerchantId>(size)
        }
    }
}
