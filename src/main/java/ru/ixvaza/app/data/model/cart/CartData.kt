/*
 * Holds a cart's loose items, its bundles and an optional total.
 */
package ru.ixvaza.app.data.model.cart

class CartData(
    val cartItems: List<CartItem>,
    val bundleItems: List<BundleItem>,
    val total: CartTotal?,
)
