/*
 * Groups credit vendors under a name and a ProductV2CreditType. They are written to a Parcel as
 * the name, the type name, the vendor count and then each vendor through its own writeToParcel,
 * and the CREATOR reads that same sequence back.
 */
package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.common.model.product.v2.ProductV2CreditType

data class ProductV2CreditGroup(val name: String,
                                val creditType: ProductV2CreditType,
                                val vendors: List<ProductV2CreditVendor>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The enum constant name is stored so that valueOf can turn it back, and an unknown name
        // makes valueOf throw.
        dest.writeString(creditType.name)
        dest.writeInt(vendors.size)
        vendors.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2CreditGroup> {
            override fun createFromParcel(source: Parcel): ProductV2CreditGroup {
                val name = source.readString()!!
                val type = ProductV2CreditType.valueOf(source.readString()!!)
                val vendorsSize = source.readInt()
                val vendors = mutableListOf<ProductV2CreditVendor>()
                // Each vendor is read from the current Parcel position, so three written vendors
                // give three reads in the same order.
                repeat(vendorsSize) {
                    vendors.add(ProductV2CreditVendor.CREATOR.createFromParcel(source))
                }
                return ProductV2CreditGroup(name, type, vendors)
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductV2CreditGroup>(size)

        }
    }

}
