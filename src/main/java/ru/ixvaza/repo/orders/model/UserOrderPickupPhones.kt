/*
 * Pairs a typed main phone with an optional extension kept as plain text.
 */
package ru.ixvaza.repo.orders.model

import ru.ixvaza.common.domain.field.Phone

data class UserOrderPickupPhones(
    val mainPhone: Phone,
    val extensionPhone: String?
)
