/*
 * Builds a copy of the view model's state in which every bonus and every kept gift coupon is
 * checked or unchecked together, following canApply, with the error cleared. The caller is
 * responsible for storing the result.
 */
package ru.ixvaza.cart.loyalty

import loyaltystate.CartItem.BonusItem
import loyaltystate.CartLoyaltyState
import loyaltystate.CouponItem.CouponEntry

internal fun CartLoyaltyViewModel.checkAllPrivileges(canApply: Boolean): CartLoyaltyState {
    return state.copy(
        canApply = canApply,
        bonuses = state.bonuses.map { cartItem ->
            when (cartItem) {
                is BonusItem -> {
                    // Only bonus entries are flipped; other kinds in bonuses stay unchanged,
                    // unlike the gift list.
                    cartItem.copy(
                        item = cartItem.item.copy(
                            checked = canApply,
                        ),
                    )
                }
                else -> cartItem
            }
        },
        // Only coupon entries are kept in the gift list
        gifts = state.gifts.filterIsInstance<CouponEntry>().map { cartItem ->
            cartItem.copy(
                coupon = cartItem.coupon.copy(
                    checked = canApply,
                ),
            )
        },
        error = null,
    )
}
