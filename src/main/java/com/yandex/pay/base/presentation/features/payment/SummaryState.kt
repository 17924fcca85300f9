/*
 * Carries the order summary for the payment screen, both serializable and Parcelable.
 * writeToParcel and createFromParcel must keep the same field order, with the currency written by
 * enum name and each boolean as an int, 1 or 0.
 */
package com.yandex.pay.base.presentation.features.payment

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.CurrencyCode

@kotlinx.serialization.Serializable
internal data class SummaryState(
    val merchantName: String?,
    val orderSum: String,
    val currencyCode: CurrencyCode,
    val isEnabled: Boolean,
    val isCartNotEmpty: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(merchantName)
        writeString(orderSum)
        writeString(currencyCode.name)
        writeInt(if (isEnabled) 1 else 0)
        writeInt(if (isCartNotEmpty) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SummaryState> {
        /**
         * merchantName may come back null, but a missing orderSum or currency string throws, and
         * an unknown currency name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = SummaryState(
            merchantName = parcel.readString(),
            orderSum = parcel.readString()!!,
            currencyCode = CurrencyCode.valueOf(parcel.readString()!!),
            isEnabled = parcel.readInt() != 0,
            isCartNotEmpty = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<SummaryState?> = arrayOfNulls(size)
    }
}
