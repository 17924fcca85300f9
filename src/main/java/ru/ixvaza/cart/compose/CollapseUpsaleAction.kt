/*
 * Sends the argument-free CartAction.CollapseUpsale to onAction each time collapse() runs.
 */
package ru.ixvaza.cart.compose

import action.CartAction

internal class CollapseUpsaleAction(
    private val onAction: (CartAction) -> Unit,
) {
    fun collapse() {
        onAction.invoke(
            CartAction.CollapseUpsale,
        )
    }
}
