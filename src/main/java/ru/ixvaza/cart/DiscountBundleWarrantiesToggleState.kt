/*
 * Toggles whether one product's warranties are expanded inside a discount bundle of the cart
 * state, building a new state with the rebuilt bundle at the same index.
 */
package ru.ixvaza.cart

import utils.ListUtils
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState

internal class DiscountBundleWarrantiesToggleState(
    private val bundle: CartListingUI.DiscountBundle,
    private val product: CartListingUI.Product,
) {

    operator fun invoke(state: CartState): CartState {
        val bundleIndex = state.items.indexOf(bundle).takeIf { it >= 0 } ?: return state
        val warranties = product.warranties?.let { warranties ->
            warranties.copy(isExpanded = !warranties.isExpanded)
        } ?: return state
        val updatedProduct = product.copy(warranties = warranties)
        // Every bundle entry whose main product equals the captured product gets the toggled copy,
        // while the other entries pass through as they are.
        val newBundle = bundle.copy(items = bundle.items.map { bundleProduct ->
            if (bundleProduct.mainProduct == product) {
                bundleProduct.copy(mainProduct = updatedProduct)
            } else bundleProduct
        })
        return state.copy(items = ListUtils.replaceAt(
            state.items, bundleIndex, newBundle
        ))
    }
}
