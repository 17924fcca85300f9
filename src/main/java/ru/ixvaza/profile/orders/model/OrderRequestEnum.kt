/*
 * Enumerates order request kinds, each carrying its own name as value.
 */
package ru.ixvaza.profile.orders.model

internal enum class OrderRequestEnum(val value: String) {
    CREATED("CREATED"),
    UPDATED("UPDATED"),
    UNKNOWN("UNKNOWN")
}
