/*
 * Holds a cashback progress value, its limit and a month label, and makes them parcelable by hand.
 * writeToParcel and CREATOR.createFromParcel must use the same field order, and equals, hashCode
 * and toString use all three fields.
 */
package com.yandex.pay.base.core.models.cashback

import android.os.Parcel
import android.os.Parcelable

class CashbackLimit(
    val progress: Int,
    val limit: Int,
    val accruedMonth: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Parcel keeps no field names, so this write order must match the reads in createFromParcel,
     * or progress and limit would swap silently.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(progress)
        dest.writeInt(limit)
        dest.writeString(accruedMonth)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashbackLimit) return false

        if (progress != other.progress) return false
        if (limit != other.limit) return false
        if (accruedMonth != other.accruedMonth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = progress.hashCode()
        result = 31 * result + limit.hashCode()
        result = 31 * result + accruedMonth.hashCode()
        return result
    }

    override fun toString(): String {
        return "CashbackLimit(progress=$progress, limit=$limit, accruedMonth=$accruedMonth)"
    }

    companion object CREATOR : Parcelable.Creator<CashbackLimit> {

        override fun createFromParcel(parcel: Parcel): CashbackLimit {
            // accruedMonth is read with !!, so a parcel holding a null string there throws.
            return CashbackLimit(
                progress = parcel.readInt(),
                limit = parcel.readInt(),
                accruedMonth = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<CashbackLimit?> = arrayOfNulls(size)
    }
}
