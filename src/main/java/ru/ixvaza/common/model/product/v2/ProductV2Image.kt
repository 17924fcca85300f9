/*
 * Parcelable image record of three strings, written and read in the order id, name, src.
 * ProductV2Brand embeds it inline in its own parcel. Images count as the same item when their id
 * matches; contents compare with data-class equality.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

data class ProductV2Image(
    val id: String,
    val name: String,
    val src: String
) : Parcelable, DiffableItem<ProductV2Image> {

    override fun getChangePayload(other: ProductV2Image) = super<DiffableItem>.getChangePayload(other)

    override fun areItemsTheSame(other: ProductV2Image) = id == other.id

    override fun areContentsTheSame(other: ProductV2Image) = this == other

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(src)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2Image> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Each readString result is asserted non-null, so a null string in the parcel
                // throws NullPointerException.
                ProductV2Image(readString()!!, readString()!!, readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductV2Image>(size)
        }
    }
}
