/*
 * Lists the kinds of credit benefit, and each one travels through a Parcel as its constant name.
 */
package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable

enum class ProductV2CreditBenefitType : Parcelable {
    CASH_TRANSFER,
    CONTRACT,
    PERCENT,
    WALLET,
    TIME,
    UNKNOWN;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2CreditBenefitType> {
            // valueOf throws IllegalArgumentException for a name that is not one of these six
            // constants, and the !! throws on null.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ProductV2CreditBenefitType>(size)
        }
    }
}
