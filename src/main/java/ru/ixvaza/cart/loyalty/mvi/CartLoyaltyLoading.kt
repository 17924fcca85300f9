/*
 * Three loading modes, None, FullScreen and Small, as plain constants.
 */
package ru.ixvaza.cart.loyalty.mvi

enum class CartLoyaltyLoading {
    None,
    FullScreen,
    Small
}
