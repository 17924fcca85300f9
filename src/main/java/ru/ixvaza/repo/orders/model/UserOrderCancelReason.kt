package ru.ixvaza.repo.orders.model

/** A reason the user may give for cancelling an order. */
data class UserOrderCancelReason(
    val id: String,
    val title: String
)
