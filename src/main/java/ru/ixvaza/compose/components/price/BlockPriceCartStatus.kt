/*
 * Names three cart states for a price block: in cart, loading and not in cart.
 */
package ru.ixvaza.compose.components.price

enum class BlockPriceCartStatus {
    IN_CART,
    LOADING,
    NOT_IN_CART
}
