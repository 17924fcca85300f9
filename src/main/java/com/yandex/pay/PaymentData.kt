/*
 * Models two kinds of payment request data, a cart-based one and a ready payment URL, as a sealed
 * interface whose implementations each write their own flat Parcel layout. CartFlowData chains the
 * writers of its cart, payment type, currency and optional metadata in a fixed sequence, and its
 * CREATOR reads them back in exactly that sequence, so a change to one side must be mirrored on
 * the other.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.yandex.pay.base.api.CurrencyCode

public sealed interface PaymentData : Parcelable {

    public data class CartFlowData public constructor(
        /**
         * сведения о корзине, кортеж с товарами
         */
        val cart: PaymentCart,
        /**
         * объект, содержащий данные о выбранном методе платежа, например номере заказа
         */
        val paymentType: PaymentType,
        /**
         * валюта заказа
         */
        val currencyCode: CurrencyCode,
        val metadata: Metadata?,
    ) : PaymentData {

        @Keep
        public override fun describeContents(): Int = 0

        @Keep
        public override fun writeToParcel(parcel: Parcel, flags: Int) {
            cart.writeToParcel(parcel, flags)
            // Only the payment type goes through writeParcelable, which stores its class name
            // first so the reader can tell Checkout, InApp and Classic apart; the other nested
            // values are written inline because their type is fixed.
            parcel.writeParcelable(paymentType, flags)
            // The currency travels as its enum constant name; valueOf on the reading side throws
            // IllegalArgumentException if the name matches no constant.
            parcel.writeString(currencyCode.name)
            // An int flag of 0 or 1 marks whether metadata follows, since Metadata itself cannot
            // encode absence.
            if (metadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                metadata.writeToParcel(parcel, flags)
            }
        }

        public companion object {

            @Keep
            @JvmField
            public val CREATOR: Parcelable.Creator<CartFlowData> = object : Parcelable.Creator<CartFlowData> {

                @Keep
                override fun createFromParcel(parcel: Parcel): CartFlowData {
                    return CartFlowData(
                        cart = PaymentCart.CREATOR.createFromParcel(parcel),
                        paymentType = parcel.readParcelable<PaymentType>(CartFlowData::class.java.classLoader)!!,
                        currencyCode = CurrencyCode.valueOf(parcel.readString()!!),
                        metadata = if (parcel.readInt() == 0) {
                            null
                        } else {
                            Metadata.CREATOR.createFromParcel(parcel)
                        },
                    )
                }

                @Keep
                override fun newArray(size: Int): Array<CartFlowData?> = arrayOfNulls(size)
            }
        }
    }

    public data class PaymentUrlFlowData public constructor(
        /**
         * готовый url на платежку
         */
        val paymentUrl: String,
    ) : PaymentData {

        @Keep
        public override fun describeContents(): Int = 0

        @Keep
        public override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentUrl)
        }

        public companion object {

            @Keep
            @JvmField
            public val CREATOR: Parcelable.Creator<PaymentUrlFlowData> = object : Parcelable.Creator<PaymentUrlFlowData> {

                @Keep
                override fun createFromParcel(parcel: Parcel): PaymentUrlFlowData {
                    return PaymentUrlFlowData(
                        paymentUrl = parcel.readString()!!,
                    )
                }

                @Keep
                override fun newArray(size: Int): Array<PaymentUrlFlowData?> = arrayOfNulls(size)
            }
        }
    }
}
