/*
 * Holds an item count as a string, not a number, and parcels it as one string read back as
 * non-null.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable

class Quantity(
    val count: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(count)
    }

    companion object CREATOR : Parcelable.Creator<Quantity> {
        override fun createFromParcel(parcel: Parcel): Quantity {
            return Quantity(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Quantity?> = arrayOfNulls(size)
    }
}
