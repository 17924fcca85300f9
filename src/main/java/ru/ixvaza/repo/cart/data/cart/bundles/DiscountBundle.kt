/*
 * Discount variant of Bundle with the same fields as BoxBundle, but as a data class, so equality
 * compares fields.
 */
package ru.ixvaza.repo.cart.data.cart.bundles

import ru.ixvaza.repo.cart.data.cart.product.CartProduct
import ru.ixvaza.repo.cart.data.cart.product.CartProductDiscount

data class DiscountBundle(
    val id: String,
    val appliedDiscounts: List<CartProductDiscount>,
    val discount: Int,
    val items: List<BundleItem>,
    val price: Int,
    private val product: CartProduct?,
    private val quantity: Int
) : Bundle()
