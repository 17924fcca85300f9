/*
 * Holds one part payment, an int amount and a date string, and writes them to a Parcel in that
 * order, which the CREATOR reads back in turn.
 */
package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable

data class PaymentByPieces(val amount: Int, val date: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(amount)
        dest.writeString(date)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentByPieces> {
            override fun createFromParcel(source: Parcel) = PaymentByPieces(source.readInt(), source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PaymentByPieces>(size)
        }
    }
}
