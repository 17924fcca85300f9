package ru.ixvaza.app.data.model.productV2.description

/**
 * Класс ProductDescription в данных продукта
 */
data class ProductDescription(
    val hasDescription: Boolean,
    val html: String,
    val isRichContent: Boolean,
)
