/*
 * Holds two integer figures, whether delivery needs prepayment, and the label text for that.
 */
package ru.ixvaza.common.model.product.v2.logistics

data class ProductLogisticsAdditional(
    val totalBoxberry: Int,
    val todayIxvaza: Int,
    val needPrepaymentForDelivery: Boolean,
    val prepaymentForDeliveryLabel: String
)
