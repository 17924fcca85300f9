package ru.ixvaza.repo.orders.model

/** The Boxberry point of an order's pickup in the orders list. */
data class UserOrderPickupBoxBerryShort(
    val pointId: String?
)
