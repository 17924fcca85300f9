/*
 * Parcels a named group of credit vendors with a credit type, writing a count and then each
 * vendor's own parcel form. Vendors in turn write their programs the same way, so one group write
 * carries the whole group, vendor and program tree.
 */
package ru.ixvaza.app.data.model.productV2.paylater

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.app.data.model.productV2.ProductV2CreditType

data class ProductV2CreditGroup(
    val name: String,
    val creditType: ProductV2CreditType,
    val vendors: List<ProductV2CreditVendor>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(creditType.name)
        // The count tells the reader how many vendor records follow; for an empty list it is 0 and
        // the reader adds nothing.
        dest.writeInt(vendors.size)
        vendors.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ProductV2CreditGroup> {
        override fun createFromParcel(parcel: Parcel): ProductV2CreditGroup {
            return ProductV2CreditGroup(
                name = parcel.readString()!!,
                creditType = ProductV2CreditType.valueOf(parcel.readString()!!),
                vendors = parcel.readInt().let { size ->
                    ArrayList<ProductV2CreditVendor>(size).apply {
                        repeat(size) {
                            add(ProductV2CreditVendor.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<ProductV2CreditGroup?> {
            return arrayOfNulls(size)
        }
    }
}
