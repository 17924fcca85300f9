/*
 * Returns IN_CART if any cart item shares productArticle, else NOT_IN_CART.
 */
@file:JvmName("CartStatusEnumKt")

package ru.ixvaza.app.data.model.cart

internal fun findCartStatus(productArticle: String, cartList: List<CartItem>) =
    cartList.firstOrNull { productArticle == it.productArticle }?.let { CartStatusEnum.IN_CART }
        ?: CartStatusEnum.NOT_IN_CART
