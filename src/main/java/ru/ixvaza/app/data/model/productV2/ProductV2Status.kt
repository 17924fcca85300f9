/*
 * Parcelable status of a product: an id, a display name and an availability type. The id and type
 * are written as their name strings and turned back with valueOf. The reader must take the three
 * strings in the order they were written.
 */
package ru.ixvaza.app.data.model.productV2

import android.os.Parcel
import android.os.Parcelable

data class ProductV2Status(
    val id: ProductV2StatusId,
    val name: String,
    val type: ProductV2Available
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Writing the constant name rather than its ordinal keeps the parcel readable if
            // constants are reordered, but not if one is renamed.
            writeString(id.name)
            writeString(name)
            writeString(type.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2Status> {
            override fun createFromParcel(parcel: Parcel): ProductV2Status {
                // valueOf throws if the string is not a known constant name, and each !! throws if
                // a null string is read.
                return ProductV2Status(
                    ProductV2StatusId.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    ProductV2Available.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ProductV2Status?> {
                return arrayOfNulls(size)
            }
        }
    }
}
