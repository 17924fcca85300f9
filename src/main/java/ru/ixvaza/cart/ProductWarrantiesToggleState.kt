/*
 * Toggles whether a top-level cart product's warranties are expanded, swapping the updated copy
 * into a new state at the product's index.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState

internal class ProductWarrantiesToggleState(
    private val product: CartListingUI.Product,
) {

    operator fun invoke(state: CartState): CartState {
        // A product that has no warranties, or that is not found by equality, leaves the state
        // unchanged.
        val productIndex = state.items.indexOf(product).takeIf { it >= 0 } ?: return state
        val warranties = product.warranties?.let { warranties ->
            warranties.copy(isExpanded = !warranties.isExpanded)
        } ?: return state
        val items = state.items.toMutableList()
        items[productIndex] = product.copy(warranties = warranties)
        return state.copy(items = items.toList())
    }
}
