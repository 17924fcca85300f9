/*
 * Carries an order identifier string through a Parcel as one string field; PaymentType.Classic
 * writes it inline with writeToParcel and reads it back through this CREATOR, so both sides must
 * stay a single string.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

public class OrderId public constructor(
    public val value: String,
) : Parcelable {

    @Keep
    public override fun describeContents(): Int = 0

    @Keep
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    public companion object {

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<OrderId> = object : Parcelable.Creator<OrderId> {

            @Keep
            override fun createFromParcel(parcel: Parcel): OrderId {
                // Reads exactly the one string that writeToParcel wrote.
                return OrderId(
                    value = parcel.readString()!!,
                )
            }

            @Keep
            override fun newArray(size: Int): Array<OrderId?> = arrayOfNulls(size)
        }
    }
}
