/*
 * Holds a product's price figures and personal-offer discounts, so they can be sent through an
 * Android Parcel and compared by a diffing list. writeToParcel writes the five prices in declared
 * order, then the discount count, then each discount. createFromParcel reads them back in exactly
 * that order, so the two must change together. Diff identity uses three of the prices, while
 * content equality is the data class equals over every field.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOfferDiscount

data class ProductV2Price(
    val default: Int,
    val marketing: Int,
    val old: Int,
    val benefit: Int,
    val personalOfferPrice: Int,
    val discounts: List<ProductPersonalOfferDiscount>,
) : Parcelable, DiffableItem<ProductV2Price> {
    override fun areItemsTheSame(other: ProductV2Price): Boolean{
        // Items match on default, marketing and personal offer prices only, so a change in old,
        // benefit or discounts shows up as a content change of the same item.
        return (this.default == other.default && this.marketing == other.marketing && this.personalOfferPrice == other.personalOfferPrice)
    }

    override fun areContentsTheSame(other: ProductV2Price): Boolean{
        return this == other
    }

    /** The personal offer's discounts under the name the personal price sheet reads. */
    val personalDiscounts: List<ProductPersonalOfferDiscount> get() = discounts

    /** The sale's discount, the default price less the marketing price; 0 without a sale. */
    val saleDiscount: Int get() = if (marketing != 0 && default > marketing) default - marketing else 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(default)
        writeInt(marketing)
        writeInt(old)
        writeInt(benefit)
        writeInt(personalOfferPrice)
        // The count goes first so the reader knows how many discount records follow; for example,
        // 2 and then two records.
        writeInt(discounts.size)
        discounts.forEach {
            it.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductV2Price> {
        override fun createFromParcel(parcel: Parcel): ProductV2Price {
            with(parcel) {
                val default = readInt()
                val marketing = readInt()
                val old = readInt()
                val benefit = readInt()
                val personalOfferPrice = readInt()
                val discounts = mutableListOf<ProductPersonalOfferDiscount>().apply {
                    // Reads the count written before the discounts; a count of 0 gives an empty
                    // list.
                    repeat(readInt()) {
                        add(ProductPersonalOfferDiscount.CREATOR.createFromParcel(parcel))
                    }
                }

                return ProductV2Price(
                    default = default,
                    marketing = marketing,
                    old = old,
                    benefit = benefit,
                    personalOfferPrice = personalOfferPrice,
                    discounts = discounts
                )
            }

        }

        override fun newArray(size: Int) = arrayOfNulls<ProductV2Price>(size)
    }
}
