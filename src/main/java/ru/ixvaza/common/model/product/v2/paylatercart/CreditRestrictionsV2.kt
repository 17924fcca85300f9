/*
 * Carries the credit vendor groups for a pay-later cart across Android Parcels. writeToParcel
 * writes the list size first and then each group in order. The CREATOR reads the size back and
 * rebuilds exactly that many groups, so both sides must keep this layout.
 */
package ru.ixvaza.common.model.product.v2.paylatercart

import android.os.Parcel
import android.os.Parcelable

import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup

data class CreditRestrictionsV2(
    val creditVendor: List<ProductV2CreditGroup>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditRestrictionsV2> =
            object : Parcelable.Creator<CreditRestrictionsV2> {
                // Reading stops after count groups, so a list written empty (count 0) comes back
                // empty.
                override fun createFromParcel(parcel: Parcel) = CreditRestrictionsV2(
                    creditVendor = parcel.readInt()
                        .let { count ->
                            MutableList<ProductV2CreditGroup>(
                                size = count,
                                init = { ProductV2CreditGroup.CREATOR.createFromParcel(parcel) }
                            )
                        },
                )

                override fun newArray(size: Int) = arrayOfNulls<CreditRestrictionsV2>(size)
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = parcel.run {
        writeInt(creditVendor.size)
        creditVendor.forEach { it.writeToParcel(parcel, flags) }
    }

}
