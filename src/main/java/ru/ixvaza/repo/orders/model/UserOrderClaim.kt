package ru.ixvaza.repo.orders.model

import ru.ixvaza.profile.orders.model.OrderRequestEnum

/** The shop's answer to a claim on an order: whether it was created or an earlier one updated, its heading and message. */
internal data class UserOrderClaim(val status: OrderRequestEnum, val orderNumber: String, val comment: String)
