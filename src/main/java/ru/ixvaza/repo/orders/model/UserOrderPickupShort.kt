/*
 * Short counterpart of the full pickup details, again with nullable shop and boxBerry parts.
 */
package ru.ixvaza.repo.orders.model

data class UserOrderPickupShort(
    val shop: UserOrderPickupShopShort?,
    val boxBerry: UserOrderPickupBoxBerryShort?
)
