/*
 * Parcelable label entry of three strings, written and read in the order description, name, url;
 * ProductV2Label embeds it inline in its parcel. For diffing, identity is the name alone. Two
 * entries with the same name but different urls therefore count as the same item with changed
 * contents.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

data class ProductV2LabelItem(
    val description: String,
    val name: String,
    val url: String
) : Parcelable, DiffableItem<ProductV2LabelItem> {

    override fun getChangePayload(other: ProductV2LabelItem) = super<DiffableItem>.getChangePayload(other)

    override fun areItemsTheSame(other: ProductV2LabelItem) = name == other.name

    override fun areContentsTheSame(other: ProductV2LabelItem) = this == other

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(name)
        writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2LabelItem> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // The non-null asserts make any null string in the parcel throw
                // NullPointerException.
                ProductV2LabelItem(readString()!!, readString()!!, readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductV2LabelItem>(size)
        }
    }
}
