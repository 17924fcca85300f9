/*
 * Holds a product's HTML description with flags for its presence and rich content.
 */
package ru.ixvaza.common.model.product.v2.description

data class ProductDescription(
    val hasDescription: Boolean,
    val html: String,
    val isRichContent: Boolean,
)
