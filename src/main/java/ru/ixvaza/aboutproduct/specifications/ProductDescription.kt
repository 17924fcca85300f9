/*
 * Carries a product's description HTML plus two flags so Android can pass it through a Parcel.
 * writeToParcel writes an int, a string and an int, and Creator reads them back in that same
 * order, so a change to either side must be mirrored in the other.
 */
package ru.ixvaza.aboutproduct.specifications

import android.os.Parcel
import android.os.Parcelable

data class ProductDescription(
    val hasDescription: Boolean,
    val html: String,
    val isRichContent: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as 1 or 0. createFromParcel maps any nonzero int back to true.
        parcel.writeInt(if (hasDescription) 1 else 0)
        parcel.writeString(html)
        parcel.writeInt(if (isRichContent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProductDescription> {
        override fun createFromParcel(parcel: Parcel): ProductDescription {
            return ProductDescription(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProductDescription?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductDescription> = Creator()
    }
}
