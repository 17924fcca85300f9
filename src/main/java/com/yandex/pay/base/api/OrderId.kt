/*
 * Wraps an order id string as a one-string Parcelable; PaymentType.Classic parcels nothing but
 * this value.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

class OrderId(val value: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderId> = object : Parcelable.Creator<OrderId> {

            // The !! relies on the slot holding the non-null value; a null string there throws.
            override fun createFromParcel(parcel: Parcel) = OrderId(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<OrderId>(size)
        }
    }
}
