/*
 * Describes a pickup shop with its hours, any number of phones, and coordinates.
 */
package ru.ixvaza.repo.orders.model

data class UserOrderPickupShopFull(
    val id: String,
    val name: String,
    val workingHours: String,
    val phones: List<UserOrderPickupPhones>,
    val coordinates: UserOrderPickupCoordinates
)
