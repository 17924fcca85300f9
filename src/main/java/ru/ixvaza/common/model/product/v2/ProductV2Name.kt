/*
 * Parcelable set of six non-null name variants for a product. They are written in declaration
 * order and read back by position in CREATOR. Unlike the brand, image and label records, it does
 * not implement DiffableItem.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

data class ProductV2Name(
    val default: String,
    val full: String,
    val fullWithoutSection: String,
    val pseudo: String,
    val spare: String,
    val section: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(default)
        writeString(full)
        writeString(fullWithoutSection)
        writeString(pseudo)
        writeString(spare)
        writeString(section)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2Name> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // The arguments are positional and all six are strings. Changing the write order
                // without matching it here would silently swap field values.
                ProductV2Name(readString()!!, readString()!!, readString()!!, readString()!!, readString()!!, readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductV2Name>(size)
        }
    }
}
