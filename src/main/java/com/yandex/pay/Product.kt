/*
 * Describes one cart item by an id, an optional total and a Quantity, all kept as strings, and
 * writes them to a Parcel in the order id, total, then the Quantity's own string.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 *  @param id идентификатор продукта
 *  @param total сумма продукта
 *  @param quantity количество продукта, поле кол-ва
 */
public class Product public constructor(
    public val id: String,
    public val total: String?,
    public val quantity: Quantity,
) : Parcelable {

    @Keep
    public override fun describeContents(): Int = 0

    @Keep
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // total may be null; writeString records that and readString returns null back, whereas id
        // and count pass through !! on reading and must be non-null.
        parcel.writeString(total)
        quantity.writeToParcel(parcel, flags)
    }

    public companion object {

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {

            @Keep
            override fun createFromParcel(parcel: Parcel): Product {
                return Product(
                    id = parcel.readString()!!,
                    total = parcel.readString(),
                    quantity = Quantity.CREATOR.createFromParcel(parcel),
                )
            }

            @Keep
            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }
    }
}
