/*
 * Carries a name and value pair that can travel through an Android Parcel, with value-based equals
 * and hashCode.
 */
package ru.ixvaza.app.data.model.specifications

import android.os.Parcel
import android.os.Parcelable

class ProductSpecificationItem(
    val name: String,
    val value: String,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecificationItem) return false

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductSpecificationItem(name=$name, value=$value)"
    }

    /**
     * Zero declares no file descriptors among the parcelled contents.
     */
    override fun describeContents() = 0
    /**
     * Writes name then value; CREATOR must read them back in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSpecificationItem> = object : Parcelable.Creator<ProductSpecificationItem> {
            override fun createFromParcel(parcel: Parcel): ProductSpecificationItem {
                // The !! turns a null string read from the parcel into a NullPointerException
                // rather than a nullable field.
                return ProductSpecificationItem(name = parcel.readString()!!, value = parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ProductSpecificationItem?> {
                return arrayOfNulls<ProductSpecificationItem?>(size)
            }
        }
    }
}
