/*
 * Parcelable credit offer with two Int payments and a ProductV2CreditType. CREATOR restores the
 * fields in the order writeToParcel writes them.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

data class ProductV2CreditV2(
    val initialPayment: Int,
    val monthPayment: Int,
    val type: ProductV2CreditType
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(initialPayment)
        writeInt(monthPayment)
        // The constant's name is written, not its type field. On reading, valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2CreditV2> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ProductV2CreditV2(readInt(), readInt(), ProductV2CreditType.valueOf(readString()!!))
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductV2CreditV2>(size)
        }
    }
}
