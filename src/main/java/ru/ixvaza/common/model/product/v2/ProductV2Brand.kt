/*
 * Parcelable brand record: writeToParcel writes its fields in declaration order and CREATOR reads
 * them back in that same order. The nested image is written inline in the middle of the sequence.
 * For diffing, two brands are the same item when their code matches, and contents compare with
 * data-class equality over every field, including the image.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

data class ProductV2Brand(
    val code: String,
    val id: String,
    val image: ProductV2Image,
    val name: String,
    val slug: String
) : Parcelable, DiffableItem<ProductV2Brand> {

    override fun getChangePayload(other: ProductV2Brand) = super<DiffableItem>.getChangePayload(other)

    override fun areItemsTheSame(other: ProductV2Brand) = code == other.code

    override fun areContentsTheSame(other: ProductV2Brand) = this == other

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(id)
        // The image is written with its own writeToParcel, not writeParcelable, so no class name
        // comes before it. The reader must therefore call ProductV2Image.CREATOR at exactly this
        // position.
        image.writeToParcel(dest, flags)
        writeString(name)
        writeString(slug)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2Brand> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ProductV2Brand(readString()!!, readString()!!, ProductV2Image.CREATOR.createFromParcel(this), readString()!!, readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductV2Brand>(size)
        }
    }
}
