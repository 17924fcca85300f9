/*
 * Declares the orders list's one-off events.
 */
package ru.ixvaza.profile.orders.list.mvi

/** One-off events OrdersViewModel sends to OrdersFragment. */
sealed interface OrdersEffect {
    object ShowError : OrdersEffect
    object ShowAuthAlert : OrdersEffect
    object UnknownOrderId : OrdersEffect
    /**
     * Carries the exact text to copy.
     */
    data class CopyToClipboard(val text: String) : OrdersEffect
}
