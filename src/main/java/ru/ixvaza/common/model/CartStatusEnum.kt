/*
 * Three cart states: in the cart, not in it, or loading.
 */
package ru.ixvaza.common.model

enum class CartStatusEnum {
    IN_CART,
    NOT_IN_CART,
    LOADING
}
