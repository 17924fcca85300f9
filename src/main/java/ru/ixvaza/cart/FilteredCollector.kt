/*
 * Drops every cart state that carries an error and forwards the rest, unchanged, to the wrapped
 * collector.
 */
package ru.ixvaza.cart

import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.cart.mvi.CartState

internal class FilteredCollector(
    private val downstream: FlowCollector<CartState>
): FlowCollector<CartState> {

    override suspend fun emit(value: CartState) {
        if (value.error == null) {
            downstream.emit(value)
        }
    }
}
