package ru.ixvaza.app.data.model.productV2.media

/**
 * Класс ProductV2Listing в данных продукта
 */
data class ProductV2Listing(
    val default: List<ProductV2Image>,
    private val transparent: List<ProductV2Image>,
)
