/*
 * Holds a cart's products and flattens them into a Parcel as a count followed by each Product's
 * fields in list order, with no per-item class name or null marker. createFromParcel reads the
 * count and then builds that many Products through Product.CREATOR, so both sides must agree on
 * the Product layout.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @param items сведения о корзине, кортеж с товарами
 */
public class PaymentCart public constructor(
    public val items: List<Product>,
) : Parcelable {

    @Keep
    public override fun describeContents(): Int = 0

    @Keep
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty cart writes just 0 and reads back as an empty list.
        parcel.writeInt(items.size)
        items.forEach { product ->
            product.writeToParcel(parcel, flags)
        }
    }

    public companion object {

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<PaymentCart> = object : Parcelable.Creator<PaymentCart> {

            @Keep
            override fun createFromParcel(parcel: Parcel): PaymentCart {
                return PaymentCart(
                    items = List(parcel.readInt()) {
                        Product.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            @Keep
            override fun newArray(size: Int): Array<PaymentCart?> = arrayOfNulls(size)
        }
    }
}
