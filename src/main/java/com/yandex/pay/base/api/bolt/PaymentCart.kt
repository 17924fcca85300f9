/*
 * Holds a list of Products and parcels it as a count followed by each product in list order.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable

class PaymentCart(
    val items: List<Product>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many Products follow; an empty cart
        // writes just 0.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<PaymentCart> {
        override fun createFromParcel(parcel: Parcel): PaymentCart {
            val size = parcel.readInt()

            val items = mutableListOf<Product>()
            // Reads exactly size products in sequence, e.g. a stored 2 consumes two Product
            // records and nothing beyond them.
            repeat(size) { items.add(Product.CREATOR.createFromParcel(parcel)) }

            return PaymentCart(items)
        }

        override fun newArray(size: Int): Array<PaymentCart?> = arrayOfNulls(size)
    }
}
