/*
 * One priced line inside a bundle: its nullable product, quantity, discount and related items. The
 * private applied discounts and marketing-price flag still count in data class equality.
 */
package ru.ixvaza.repo.cart.data.cart.bundles

import ru.ixvaza.repo.cart.data.cart.product.CartItemNew
import ru.ixvaza.repo.cart.data.cart.product.CartProduct
import ru.ixvaza.repo.cart.data.cart.product.CartProductDiscount

data class BundleItem(
    val id: String,
    private val appliedDiscounts: List<CartProductDiscount>,
    val discount: Int,
    private val isMarketingPrice: Boolean,
    val price: Int,
    val product: CartProduct?,
    val relatedItems: CartItemNew.RelatedItems,
    val quantity: Int
)
