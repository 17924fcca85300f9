/*
 * Describes one discount of a personal offer by amount and name, for both list diffing and Parcel
 * transfer. Diffing treats discounts with the same name as the same item and compares every field
 * for contents. The Parcel holds the amount, then the name, and they are read back in that order.
 */
package ru.ixvaza.app.data.model.productV2.offer

import android.os.Parcel
import android.os.Parcelable
import app.core.result.DiffCallback

data class ProductPersonalOfferDiscount(
    val amount: Int,
    val name: String
) : Parcelable, DiffCallback<ProductPersonalOfferDiscount> {
    override fun hasSameContents(other: ProductPersonalOfferDiscount): Boolean = this == other

    override fun isSameItem(other: ProductPersonalOfferDiscount): Boolean = name == other.name

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(amount)
        out.writeString(name)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ProductPersonalOfferDiscount> =
            object : Parcelable.Creator<ProductPersonalOfferDiscount> {
                override fun createFromParcel(parcel: Parcel): ProductPersonalOfferDiscount {
                    return ProductPersonalOfferDiscount(
                        amount = parcel.readInt(),
                        name = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ProductPersonalOfferDiscount?> =
                    arrayOfNulls(size)
            }
    }
}
