/*
 * Maps a product id to its cart status by searching confirmed cart items, then in-progress items,
 * by productArticle.
 */
package ru.ixvaza.app.presentation.productcardcomp

import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.cart.data.CartItemInProgress

fun combineCartStatus(
    productId: String,
    cartItems: List<CartItem>,
    cartItemsInProgress: List<CartItemInProgress>,
): CartStatusEnum =
    when {
        // A match in both lists gives IN_CART, because the confirmed list is checked first.
        cartItems.find { it.productArticle == productId } != null -> CartStatusEnum.IN_CART
        cartItemsInProgress.find { it.productArticle == productId } != null -> CartStatusEnum.LOADING
        else -> CartStatusEnum.NOT_IN_CART
    }
