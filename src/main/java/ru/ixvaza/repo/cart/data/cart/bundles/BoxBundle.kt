/*
 * Box variant of Bundle: a priced, discounted group of BundleItem entries, with an optional
 * product and quantity kept private.
 */
package ru.ixvaza.repo.cart.data.cart.bundles

import ru.ixvaza.repo.cart.data.cart.product.CartProduct
import ru.ixvaza.repo.cart.data.cart.product.CartProductDiscount

class BoxBundle(
    val id: String,
    val appliedDiscounts: List<CartProductDiscount>,
    val discount: Int,
    val items: List<BundleItem>,
    val price: Int,
    private val product: CartProduct?,
    private val quantity: Int
) : Bundle()
