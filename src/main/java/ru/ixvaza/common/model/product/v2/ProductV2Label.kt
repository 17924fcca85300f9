/*
 * Parcelable label with a list of ProductV2LabelItem entries, a name and an optional
 * ProductLabelType. The parcel layout is the item count, each item inline, the name, then a 0/1
 * flag. The type's enum name follows the flag only when the flag is 1, and CREATOR reads in
 * exactly this sequence.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

import ru.ixvaza.common.model.product.ProductLabelType

data class ProductV2Label(
    val items: List<ProductV2LabelItem>,
    val name: String,
    val type: ProductLabelType?
) : Parcelable, DiffableItem<ProductV2Label> {

    override fun getChangePayload(other: ProductV2Label) = super<DiffableItem>.getChangePayload(other)

    override fun areItemsTheSame(other: ProductV2Label) = name == other.name

    override fun areContentsTheSame(other: ProductV2Label) = this == other

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The count tells the reader how many inline items to consume. With two items and a null
        // type, the layout is 2, six strings, the name, then 0.
        writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        writeString(name)
        // A null type writes only the 0 flag and no string, so the reader has to check the flag
        // before reading further.
        type?.let {
            writeInt(1)
            writeString(it.name)
        } ?: run {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2Label> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ProductV2Label(
                    ArrayList<ProductV2LabelItem>().also { list ->
                        val size = readInt()
                        // Items are read before the name because writeToParcel writes them first.
                        repeat(size) { list += ProductV2LabelItem.CREATOR.createFromParcel(this) }
                    },
                    readString()!!,
                    if (readInt() == 0) {
                        null
                    } else {
                        // valueOf throws IllegalArgumentException if the stored name matches no
                        // ProductLabelType constant.
                        ProductLabelType.valueOf(readString()!!)
                    }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductV2Label>(size)
        }
    }
}
