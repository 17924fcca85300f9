/*
 * A named discount amount that can be both parcelled and diffed. Its diff identity is the name
 * alone, while content equality also compares the amount.
 */
package ru.ixvaza.common.model.product.v2.offer

import android.os.Parcel
import android.os.Parcelable
import diff.DiffableItem

data class ProductPersonalOfferDiscount(
    val amount: Int,
    val name: String
): Parcelable, DiffableItem<ProductPersonalOfferDiscount> {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeString(name)
    }

    /**
     * Two discounts with the same name but different amounts count as one item whose content
     * changed.
     */
    override fun areItemsTheSame(other: ProductPersonalOfferDiscount): Boolean = name == other.name

    override fun areContentsTheSame(other: ProductPersonalOfferDiscount): Boolean = this == other

    companion object CREATOR : Parcelable.Creator<ProductPersonalOfferDiscount> {
        override fun createFromParcel(parcel: Parcel): ProductPersonalOfferDiscount {
            // Amount is read before name to mirror writeToParcel; a null name string makes the !!
            // throw.
            return ProductPersonalOfferDiscount(
                amount = parcel.readInt(),
                name = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProductPersonalOfferDiscount?> {
            return arrayOfNulls(size)
        }
    }
}
