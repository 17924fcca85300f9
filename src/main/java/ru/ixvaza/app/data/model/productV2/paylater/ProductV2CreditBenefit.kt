/*
 * Flattens a titled credit benefit into a Parcel as its title string followed by the benefit type,
 * which writes itself by name.
 */
package ru.ixvaza.app.data.model.productV2.paylater

import android.os.Parcel
import android.os.Parcelable

data class ProductV2CreditBenefit(
    val title: String,
    val type: ProductV2CreditBenefitType,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        type.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ProductV2CreditBenefit> {
        override fun createFromParcel(parcel: Parcel): ProductV2CreditBenefit {
            return ProductV2CreditBenefit(
                title = parcel.readString()!!,
                type = ProductV2CreditBenefitType.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<ProductV2CreditBenefit?> {
            return arrayOfNulls(size)
        }
    }
}
