/*
 * Returns a state copy in which the bonus matched by number has its checked flag flipped, with the
 * error cleared.
 */
package ru.ixvaza.cart.loyalty

import loyaltystate.CartItem
import ru.ixvaza.cart.loyalty.model.CartBonusItem

internal fun CartLoyaltyViewModel.toggleBonus(item: CartBonusItem) = state.copy(
    bonuses = state.bonuses.map { cartItem ->
        when (cartItem) {
            is CartItem.BonusItem -> {
                if (cartItem.item.number == item.number) {
                    // This entry is built from the passed item, not the stored one, so it gets the
                    // inverse of item.checked; each entry with that number is replaced.
                    CartItem.BonusItem(
                        item = item.copy(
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
