/*
 * Three payment type variants that parcel themselves: two stateless singletons and Classic, which
 * carries an OrderId. CartFlowData writes them with writeParcelable, so each variant needs a
 * static CREATOR that reflection can find. The singletons write one placeholder int and return the
 * same instance on read; Classic writes only its order id.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.OrderId

sealed interface PaymentType : Parcelable {
    object InApp : PaymentType {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The int is a placeholder that keeps the record non-empty; its value is never
            // checked, because createFromParcel reads and discards it.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<InApp> = object : Parcelable.Creator<InApp> {
            override fun createFromParcel(parcel: Parcel): InApp {
                parcel.readInt()
                return InApp
            }

            override fun newArray(size: Int): Array<InApp?> = arrayOfNulls(size)
        }
    }

    object Checkout : PaymentType {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Checkout> = object : Parcelable.Creator<Checkout> {
            // Returns the existing singleton rather than building a new instance; the int read
            // here only consumes the placeholder written above.
            override fun createFromParcel(parcel: Parcel): Checkout {
                parcel.readInt()
                return Checkout
            }

            override fun newArray(size: Int): Array<Checkout?> = arrayOfNulls(size)
        }
    }

    data class Classic(val orderId: OrderId) : PaymentType {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            orderId.writeToParcel(parcel, flags)
        }

        /**
         * A companion named CREATOR also compiles to a static CREATOR field, so Classic is found
         * the same way as the singletons.
         */
        companion object CREATOR : Parcelable.Creator<Classic> {
            override fun createFromParcel(parcel: Parcel): Classic {
                return Classic(
                    OrderId.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Classic?> = arrayOfNulls(size)
        }
    }
}
