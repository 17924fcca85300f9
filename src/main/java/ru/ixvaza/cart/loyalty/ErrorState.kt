/*
 * Hidden is a single shared instance with data-object equality and toString.
 */
package ru.ixvaza.cart.loyalty

/** Whether the loyalty screen shows its network error in place of its lists (CartLoyaltyState.errorState). */
open class ErrorState {
    data object Hidden : ErrorState()
}
