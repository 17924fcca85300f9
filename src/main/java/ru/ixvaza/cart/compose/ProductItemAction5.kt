/*
 * Zero-argument action that calls onAction with its stored product each time it is invoked.
 */
package ru.ixvaza.cart.compose

import ru.ixvaza.cart.model.CartListingUI

internal class ProductItemAction5(
    private val onAction: (product: CartListingUI.Product) -> Unit,
    private val product: CartListingUI.Product
) : () -> Unit {
    override fun invoke() {
        onAction.invoke(product)
    }
}
