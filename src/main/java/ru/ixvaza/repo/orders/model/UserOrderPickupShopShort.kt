package ru.ixvaza.repo.orders.model

/** The shop of an order's pickup in the orders list. */
data class UserOrderPickupShopShort(
    val pointId: String?
)
