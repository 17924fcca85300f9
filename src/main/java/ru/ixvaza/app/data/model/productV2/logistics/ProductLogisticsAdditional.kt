package ru.ixvaza.app.data.model.productV2.logistics

/**
 * Класс ProductLogisticsAdditional в данных продукта
 */
data class ProductLogisticsAdditional(
    val totalBoxberryPoint: Int,
    val totalIxvazaPoint: Int,
    val needPrepaymentForDelivery: Boolean,
)
