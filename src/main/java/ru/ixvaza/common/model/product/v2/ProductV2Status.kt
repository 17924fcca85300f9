/*
 * Carries a product's availability status. Both enums are parcelled by constant name and restored
 * with valueOf, so renaming a constant breaks parcels written under the old name, and an unknown
 * name throws IllegalArgumentException.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

data class ProductV2Status(
    val id: ProductV2StatusId,
    val name: String,
    val type: ProductV2Available,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id.name)
        writeString(name)
        writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<ProductV2Status> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            return@with ProductV2Status(
                id = ProductV2StatusId.valueOf(readString()!!),
                name = readString()!!,
                type = ProductV2Available.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ProductV2Status>(size)
    }
}
