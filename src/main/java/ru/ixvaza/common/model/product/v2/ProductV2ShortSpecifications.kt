/*
 * Wraps a list of short specification items for passing through a Parcel. writeToParcel writes the
 * item count and then each item. createFromParcel reads the count and rebuilds that many items, so
 * the order of writes and reads must stay matched.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import ru.ixvaza.common.model.product.ProductSpecificationItem

data class ProductV2ShortSpecifications(
    val short: List<ProductSpecificationItem>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(short.size)
        short.forEach {
            it.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductV2ShortSpecifications> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            return@with ProductV2ShortSpecifications(
                mutableListOf<ProductSpecificationItem>().apply {
                    repeat(readInt()) {
                        // parcelableCreator finds the CREATOR of ProductSpecificationItem from its
                        // reified type; each call reads one item from the current parcel position.
                        add(parcelableCreator<ProductSpecificationItem>().createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ProductV2ShortSpecifications>(size)
    }
}
