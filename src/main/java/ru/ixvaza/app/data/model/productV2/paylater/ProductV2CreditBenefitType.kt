/*
 * Lists the kinds of credit benefit and makes each constant parcelable by writing its name.
 */
package ru.ixvaza.app.data.model.productV2.paylater

import android.os.Parcel
import android.os.Parcelable

enum class ProductV2CreditBenefitType : Parcelable {
    CASH_TRANSFER,
    CONTRACT,
    PERCENT,
    WALLET,
    TIME,
    UNKNOWN,
    ;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ProductV2CreditBenefitType> {
        override fun createFromParcel(parcel: Parcel): ProductV2CreditBenefitType {
            // Reads back a name written by writeToParcel; valueOf throws IllegalArgumentException
            // for a name that matches no constant, and the !! fails on a null string.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProductV2CreditBenefitType?> {
            return arrayOfNulls(size)
        }
    }
}
