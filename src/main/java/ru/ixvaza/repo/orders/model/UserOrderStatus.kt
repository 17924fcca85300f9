/*
 * Display form of an order status: app code plus color, icon source and text strings.
 */
package ru.ixvaza.repo.orders.model

data class UserOrderStatus(
    val code: UserOrderStatusCode,
    val color: String,
    val iconSrc: String,
    val text: String
)
