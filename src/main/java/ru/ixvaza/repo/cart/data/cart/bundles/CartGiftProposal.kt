/*
 * Groups the products offered as one gift choice under a proposal id.
 */
package ru.ixvaza.repo.cart.data.cart.bundles

import ru.ixvaza.repo.cart.data.cart.product.CartProduct

data class CartGiftProposal(
    val id: String,
    val products: List<CartProduct>
)
