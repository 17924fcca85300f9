package ru.ixvaza.app.data.model.productV2.logistics

/**
 * Класс логистики в данных продукта
 *
 * @param delivery [List] параметров доставки из [ProductLogisticsItem]
 * @param pickup [List] параметров самовывоза из [ProductLogisticsItem]
 */
data class ProductLogistics(
    val delivery: List<ProductLogisticsItem>,
    val pickup: List<ProductLogisticsItem>,
)
