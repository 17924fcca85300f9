/*
 * Holds two integer bonus amounts and makes them Parcelable, writing default and then marketing.
 */
package ru.ixvaza.app.data.model.productV2

import android.os.Parcel
import android.os.Parcelable

data class ProductV2Bonus(
    val default: Int,
    val marketing: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(default)
        out.writeInt(marketing)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProductV2Bonus> = object : Parcelable.Creator<ProductV2Bonus> {

            // Reads the ints in the order writeToParcel wrote them, so reordering either side
            // would silently swap default and marketing.
            override fun createFromParcel(parcel: Parcel): ProductV2Bonus {
                return ProductV2Bonus(
                    default = parcel.readInt(),
                    marketing = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ProductV2Bonus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
