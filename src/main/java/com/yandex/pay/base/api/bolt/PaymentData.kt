/*
 * Two Parcelable shapes of payment input: a bare payment URL, or a cart with payment type,
 * currency and optional metadata. Neither variant writes a tag saying which one it is, so a reader
 * must already know which CREATOR to call. CartFlowData's write order is cart, then payment type,
 * currency name, and metadata flag, and its CREATOR reads in exactly that order.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.api.Metadata

sealed interface PaymentData : Parcelable {
    class PaymentUrlFlowData(
        val paymentUrl: String
    ) : PaymentData {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The URL is the whole record: one string, which the reader forces to non-null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentUrl)
        }

        companion object CREATOR : Parcelable.Creator<PaymentUrlFlowData> {
            override fun createFromParcel(parcel: Parcel): PaymentUrlFlowData {
                return PaymentUrlFlowData(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PaymentUrlFlowData?> = arrayOfNulls(size)
        }
    }

    class CartFlowData(
        val cart: PaymentCart,
        val paymentType: PaymentType,
        val currencyCode: CurrencyCode,
        val metadata: Metadata?
    ) : PaymentData {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            cart.writeToParcel(parcel, flags)
            // writeParcelable stores the class name before the object, letting readParcelable pick
            // the matching PaymentType CREATOR, whether InApp, Checkout or Classic.
            parcel.writeParcelable(paymentType, flags)
            // Stored by enum name, so valueOf on the reading side throws if that name is not a
            // CurrencyCode constant.
            parcel.writeString(currencyCode.name)
            // The int flag marks whether metadata follows: 0 means nothing more, 1 means one
            // Metadata string follows.
            if (metadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                metadata.writeToParcel(parcel, flags)
            }

        }

        companion object CREATOR : Parcelable.Creator<CartFlowData> {
            /**
             * The class loader passed to readParcelable is used to resolve the stored PaymentType
             * class name; the !! makes a null payment type throw.
             */
            override fun createFromParcel(parcel: Parcel): CartFlowData {
                return CartFlowData(
                    PaymentCart.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(CartFlowData::class.java.classLoader)!!,
                    CurrencyCode.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else Metadata.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<CartFlowData?> = arrayOfNulls(size)
        }
    }
}
