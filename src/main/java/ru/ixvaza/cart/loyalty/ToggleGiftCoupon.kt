/*
 * Returns a state copy in which the gift coupon matched by number has its checked flag flipped,
 * with the error cleared; other gift entries stay as they are.
 */
package ru.ixvaza.cart.loyalty

import loyaltystate.CouponItem.CouponEntry
import ru.ixvaza.cart.loyalty.model.CartLoyaltyItem

internal fun CartLoyaltyViewModel.toggleGiftCoupon(item: CartLoyaltyItem) = state.copy(
    gifts = state.gifts.map { cartItem ->
        when (cartItem) {
            is CouponEntry -> {
                if (cartItem.coupon.number == item.number) {
                    // The new flag is the inverse of the passed item's checked value, not of the
                    // stored coupon's.
                    CouponEntry(
                        coupon = item.copy(
                            checked = !item.checked,
                        )
                    )
                } else {
                    cartItem
                }
            }
            else -> cartItem
        }
    },
    error = null,
)
