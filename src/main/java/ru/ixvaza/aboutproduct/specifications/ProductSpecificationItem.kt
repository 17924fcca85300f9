/*
 * Holds one name-value specification pair and makes it Parcelable. It writes name then value, and
 * Creator reads them back in that order.
 */
package ru.ixvaza.aboutproduct.specifications

import android.os.Parcel
import android.os.Parcelable

data class ProductSpecificationItem(
    val name: String,
    val value: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProductSpecificationItem> {
        override fun createFromParcel(parcel: Parcel): ProductSpecificationItem {
            return ProductSpecificationItem(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProductSpecificationItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSpecificationItem> = Creator()
    }
}
