package ru.ixvaza.app.data.model.productV2.media

/**
 * Класс ProductV2Media в данных продукта
 */
data class ProductV2Media(
    val gallery: List<ProductV2Gallery>,
    val interior: List<ProductV2Gallery>,
    val listing: ProductV2Listing,
    val video: List<ProductV2Video>,
    val view3d: List<ProductV2Image>,
)
