/*
 * Product cart states; findCartStatus yields only IN_CART or NOT_IN_CART.
 */
package ru.ixvaza.app.data.model.cart

enum class CartStatusEnum {
    IN_CART,
    NOT_IN_CART,
    LOADING
}
