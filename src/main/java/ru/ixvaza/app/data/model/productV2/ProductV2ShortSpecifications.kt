/*
 * Wraps a list of short specification items and makes it Parcelable by hand. writeToParcel writes
 * a count and then each item. CREATOR reads that count and rebuilds each item through
 * ProductSpecificationItem.CREATOR. Both sides must keep this layout in step.
 */
package ru.ixvaza.app.data.model.productV2

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.app.data.model.specifications.ProductSpecificationItem

data class ProductV2ShortSpecifications(
    val short: List<ProductSpecificationItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The size goes first so the reader knows how many items follow; an empty list writes
            // only 0.
            writeInt(short.size)
            short.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2ShortSpecifications> {
            override fun createFromParcel(parcel: Parcel): ProductV2ShortSpecifications {
                return ProductV2ShortSpecifications(
                    mutableListOf<ProductSpecificationItem>().apply {
                        // parcel.readInt() runs once to build the range, before any item is read,
                        // so the count is consumed ahead of the items; with 3, exactly three items
                        // are read.
                        for (i in 0 until parcel.readInt()) {
                            add(ProductSpecificationItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<ProductV2ShortSpecifications?> {
                return arrayOfNulls(size)
            }
        }
    }

}
