/*
 * Lists an order's payment options plus a nullable mainCode of the same enum type.
 */
package ru.ixvaza.repo.orders.model

import ru.ixvaza.type.PaymentEnum

data class UserOrderPossiblePayments(
    val payments: List<UserOrderPossiblePayment>,
    val mainCode: PaymentEnum?
)
