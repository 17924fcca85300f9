package ru.ixvaza.app.data.model.productV2.media

/**
 * Класс ProductV2Video в данных продукта
 */
data class ProductV2Video(
    private val duration: Int,
    private val height: Int,
    val id: String,
    private val width: Int,
)
