/*
 * Toggles whether one product's warranties are expanded inside a gift bundle of the cart state,
 * replacing that bundle at its index in a new state.
 */
package ru.ixvaza.cart

import utils.ListUtils
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState

internal class GiftBundleWarrantiesToggleState(
    private val bundle: CartListingUI.GiftBundle,
    private val product: CartListingUI.Product,
) {

    operator fun invoke(state: CartState): CartState {
        val bundleIndex = state.items.indexOf(bundle).takeIf { it >= 0 } ?: return state
        val warranties = product.warranties?.let { warranties ->
            warranties.copy(isExpanded = !warranties.isExpanded)
        } ?: return state
        val updatedProduct = product.copy(warranties = warranties)
        // Only the first entry whose main product equals the captured product is rebuilt, and if
        // none matches the state is returned unchanged.
        val productItem =
            bundle.items.firstOrNull { it.mainProduct == product } ?: return state
        val newBundle = bundle.copy(items = ListUtils.replace(
            bundle.items,
            productItem,
            productItem.copy(mainProduct = updatedProduct)
        ))
        return state.copy(items = ListUtils.replaceAt(
            state.items, bundleIndex, newBundle
        ))
    }
}
