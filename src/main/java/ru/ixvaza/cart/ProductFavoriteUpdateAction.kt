/*
 * Dialog callback that hands processProduct a copy of the product with its favorite flag cleared.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.model.CartListingUI

internal class ProductFavoriteUpdateAction(
    private val model: CartViewModel,
    private val product: CartListingUI.Product,
) : () -> Unit {

    override fun invoke() = model.processProduct(product = product.copy(isFavorite = false))
}
