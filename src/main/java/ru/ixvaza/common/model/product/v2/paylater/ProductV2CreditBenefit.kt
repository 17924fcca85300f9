/*
 * Pairs a benefit title with its ProductV2CreditBenefitType and writes them to a Parcel as the
 * title, then the type's constant name, which are read back in that order.
 */
package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable

data class ProductV2CreditBenefit(val title: String, val type: ProductV2CreditBenefitType) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        type.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2CreditBenefit> {
            // The title is read first because both values are strings written one after the other.
            override fun createFromParcel(source: Parcel) = ProductV2CreditBenefit(source.readString()!!, ProductV2CreditBenefitType.CREATOR.createFromParcel(source))

            override fun newArray(size: Int) = arrayOfNulls<ProductV2CreditBenefit>(size)
        }
    }
}
