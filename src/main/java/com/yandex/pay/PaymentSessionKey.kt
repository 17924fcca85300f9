/*
 * Wraps a session key string as a Parcelable data class, so two keys with the same value compare
 * equal and hash alike; it is written and read as one string.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

public data class PaymentSessionKey public constructor(val value: String) : Parcelable {
    @Keep
    public override fun describeContents(): Int = 0

    @Keep
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    public companion object {

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<PaymentSessionKey> = object : Parcelable.Creator<PaymentSessionKey> {

            @Keep
            override fun createFromParcel(parcel: Parcel): PaymentSessionKey {
                // The !! throws if the parcel holds null at this position.
                return PaymentSessionKey(
                    value = parcel.readString()!!,
                )
            }

            @Keep
            override fun newArray(size: Int): Array<PaymentSessionKey?> = arrayOfNulls(size)
        }
    }
}
