/*
 * Describes how a payment is made, as a sealed interface with two stateless singletons, Checkout
 * and InApp, and Classic, which carries an OrderId. Each writes only its own payload; when
 * CartFlowData writes a PaymentType through writeParcelable, the subtype is chosen by the class
 * name stored there, not by anything these writers emit.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

public sealed interface PaymentType : Parcelable {

    public object Checkout : PaymentType {

        @Keep
        public override fun describeContents(): Int = 0

        @Keep
        public override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The singleton has no state, yet it writes a placeholder int 1 that createFromParcel
            // must consume so the parcel position stays aligned for fields written after it.
            parcel.writeInt(1)
        }

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<Checkout> = object : Parcelable.Creator<Checkout> {

            @Keep
            override fun createFromParcel(parcel: Parcel): Checkout {
                // The value is discarded; the read only advances past the placeholder, and the
                // same singleton instance is returned.
                parcel.readInt()
                return Checkout
            }

            @Keep
            override fun newArray(size: Int): Array<Checkout?> = arrayOfNulls(size)
        }
    }

    public object InApp : PaymentType {

        @Keep
        public override fun describeContents(): Int = 0

        @Keep
        public override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<InApp> = object : Parcelable.Creator<InApp> {

            @Keep
            override fun createFromParcel(parcel: Parcel): InApp {
                parcel.readInt()
                return InApp
            }

            @Keep
            override fun newArray(size: Int): Array<InApp?> = arrayOfNulls(size)
        }
    }

    public data class Classic public constructor(

        /**
         *  номер заказа
         */
        val orderId: OrderId,
    ) : PaymentType {

        @Keep
        public override fun describeContents(): Int = 0

        @Keep
        public override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Classic's payload is just the OrderId string, written inline without a class name.
            orderId.writeToParcel(parcel, flags)
        }

        public companion object {

            @Keep
            @JvmField
            public val CREATOR: Parcelable.Creator<Classic> = object : Parcelable.Creator<Classic> {

                @Keep
                override fun createFromParcel(parcel: Parcel): Classic {
                    return Classic(
                        orderId = OrderId.CREATOR.createFromParcel(parcel),
                    )
                }

                @Keep
                override fun newArray(size: Int): Array<Classic?> = arrayOfNulls(size)
            }
        }
    }
}
