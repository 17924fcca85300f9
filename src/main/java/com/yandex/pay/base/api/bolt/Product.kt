/*
 * A cart line with a required id, an optional total string and a Quantity, parcelled as id, total,
 * then the quantity string. PaymentCart writes and reads products back to back using this layout.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable

class Product(
    val id: String,
    val total: String?,
    val quantity: Quantity
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // writeString and readString carry null through, so an absent total survives; id, by
        // contrast, is forced non-null when read.
        parcel.writeString(total)
        quantity.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(
                parcel.readString()!!,
                parcel.readString(),
                Quantity.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }
}
