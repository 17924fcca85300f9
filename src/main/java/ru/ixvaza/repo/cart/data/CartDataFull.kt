/*
 * Full cart snapshot joining CartItemNew entries and bundles with banners and upsale entries; only
 * the total and the credit restriction may be null.
 */
package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep
import ru.ixvaza.repo.cart.data.cart.bundles.Bundle
import ru.ixvaza.repo.cart.data.cart.product.CartItemNew
import ru.ixvaza.repo.cart.data.cart.restrictions.CreditRestriction

@Keep
data class CartDataFull(
    val cartItems: List<CartItemNew>,
    val bundles: List<Bundle>,
    val total: CartTotal?,
    val banners: List<CartBanner>,
    val upsale: List<CartUpsale>,
    val creditRestriction: CreditRestriction?
)
