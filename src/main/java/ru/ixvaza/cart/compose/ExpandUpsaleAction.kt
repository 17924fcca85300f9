/*
 * Sends the argument-free CartAction.ExpandUpsale to onAction each time expand() runs.
 */
package ru.ixvaza.cart.compose

import action.CartAction

internal class ExpandUpsaleAction(
    private val onAction: (CartAction) -> Unit,
) {
    fun expand() {
        onAction.invoke(
            CartAction.ExpandUpsale,
        )
    }
}
