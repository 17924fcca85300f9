/*
 * Full pickup details of an order, with nullable shop and boxBerry parts.
 */
package ru.ixvaza.repo.orders.model

data class UserOrderPickupFull(
    val shop: UserOrderPickupShopFull?,
    val boxBerry: UserOrderPickupBoxBerryFull?
)
