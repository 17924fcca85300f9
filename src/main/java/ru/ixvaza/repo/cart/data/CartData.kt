/*
 * Older cart shape: plain items, BundleItemOld groups and an optional total.
 */
package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep

@Keep
data class CartData(
    val cartItems: List<CartItem>,
    val bundleItems: List<BundleItemOld>,
    val total: CartTotal?
)
