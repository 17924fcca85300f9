/*
 * Holds checkout UI state whose credit button defaults to Hidden. The button state is a sealed
 * hierarchy in which each subtype fixes its enabled flag, and Blocked carries parcelable
 * restricted products.
 */
package ru.ixvaza.cart.model

import android.os.Parcel
import android.os.Parcelable

data class CartCheckoutUI(
    val creditButtonState: CreditButtonState = CreditButtonState.Hidden
) {
    /**
     * Each subtype sets enabled: Available and Blocked pass true, and Hidden passes false.
     */
    sealed class CreditButtonState(val enabled: Boolean) {
        /**
         * Derived rather than stored: only Hidden is invisible, so a Blocked button stays visible
         * and enabled.
         */
        val isVisible: Boolean get() = this !is Hidden

        data object Available : CreditButtonState(true)

        data class Blocked(
            val hasLoyaltyRestriction: Boolean,
            val restrictedProducts: List<RestrictedProduct>
        ) : CreditButtonState(true)

        data object Hidden : CreditButtonState(false)
    }

    data class RestrictedProduct(
        val cartItemId: String,
        val name: String,
        val price: Int,
        val image: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(cartItemId)
            writeString(name)
            writeInt(price)
            writeString(image)
        }

        companion object CREATOR : Parcelable.Creator<RestrictedProduct> {
            /**
             * Reads fields in the order writeToParcel writes them; each !! throws if that string
             * was written as null.
             */
            override fun createFromParcel(parcel: Parcel) = RestrictedProduct(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<RestrictedProduct?> = arrayOfNulls(size)
        }
    }
}
