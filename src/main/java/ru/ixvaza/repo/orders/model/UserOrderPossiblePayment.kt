/*
 * One payment option for an order: its enum code, display name, images and description.
 */
package ru.ixvaza.repo.orders.model

import ru.ixvaza.common.model.product.v2.ProductV2Image
import ru.ixvaza.type.PaymentEnum

data class UserOrderPossiblePayment(
    val code: PaymentEnum,
    val name: String,
    val images: List<ProductV2Image>,
    val description: String
)
