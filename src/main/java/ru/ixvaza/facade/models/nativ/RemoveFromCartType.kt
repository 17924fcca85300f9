/*
 * Ways a product is removed from the cart, each mapped to a snake_case type string.
 */
package ru.ixvaza.facade.models.nativ

enum class RemoveFromCartType(val type: String) {
    REMOVE_FROM_CART_WITH_INPUT("remove_from_cart_with_input"),
    REMOVE_FROM_CART_WITH_SWIPE("remove_from_cart_with_swipe")
}
