/*
 * Turns loaded loyalty data into the finished screen state: loading is cleared, the message is
 * reset to null, and the bonus and coupon lists are rebuilt. Each bonus privilege and each checked
 * coupon result is first marked against the current selection and then mapped to its item. Plain
 * coupons skip the selection step and go straight to coupon items.
 */
package ru.ixvaza.cart.loyalty

import loyaltystate.CartLoyaltyState
import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyResult

internal class LoadLoyaltyResultState(
    private val model: CartLoyaltyViewModel,
    private val privileges: LoyaltyPrivileges,
    private val coupons: List<LoyaltyPrivilege>,
    private val results: Map<*, LoyaltyResult>,
    private val selection: List<LoyaltyPrivilege>,
) {
    operator fun invoke(): CartLoyaltyState = model.state.copy(
        loading = CartLoyaltyLoading.None,
        bonusItems = privileges.ixvazaBonus
            .map {
                model.invokeWithSelectionState(privilege = it, selection = selection)
            }.map {
                model.invokeToBonusItem(privilege = it)
            },
        // Plain coupons first, then the coupons that came back from the checks
        couponItems = buildList {
            addAll(
                coupons.map {
                    model.invokeToCouponItem(coupon = it)
                }
            )
            addAll(
                results.values
                    .map { it.data }
                    .map {
                        model.invokeWithSelectionState(privilege = it, selection = selection)
                    }.map {
                        model.invokeToCheckedCouponItem(coupon = it)
                    }
            )
        },
        message = null,
    )
}
