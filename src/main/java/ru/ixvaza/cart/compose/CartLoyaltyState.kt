/*
 * Describes the cart loyalty block as one of three states, and only the signed-in state carries
 * items to show.
 */
package ru.ixvaza.cart.compose

import androidx.annotation.DrawableRes

sealed class CartLoyaltyState {

    data object Unauthorized : CartLoyaltyState()

    data object UpdateRequired : CartLoyaltyState()

    data class Authorized(
        val items: List<Item>,
    ) : CartLoyaltyState() {

        /**
         * Icons are drawable resource ids, and nothing ties locked to chosen, so both can be true.
         */
        data class Item(
            @DrawableRes val titleIcon: Int,
            @DrawableRes val subtitleIcon: Int,
            val amount: Int,
            val type: CartLoyaltyType,
            val locked: Boolean,
            val chosen: Boolean
        )
    }

    enum class CartLoyaltyType {
        BONUS, COUPON, GIFT
    }
}
