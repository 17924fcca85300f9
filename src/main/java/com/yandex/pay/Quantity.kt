/*
 * Holds a product's count as a string, not a number, and parcels it as one string; Product writes
 * it inline after its own fields and reads it back through this CREATOR.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @param count количество продукта, поле кол-ва
 */
public class Quantity public constructor(
    public val count: String,
) : Parcelable {

    @Keep
    public override fun describeContents(): Int = 0

    @Keep
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(count)
    }

    public companion object {

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<Quantity> = object : Parcelable.Creator<Quantity> {

            @Keep
            override fun createFromParcel(parcel: Parcel): Quantity {
                // The !! throws if null was read, keeping count non-null.
                return Quantity(
                    count = parcel.readString()!!,
                )
            }

            @Keep
            override fun newArray(size: Int): Array<Quantity?> = arrayOfNulls(size)
        }
    }
}
