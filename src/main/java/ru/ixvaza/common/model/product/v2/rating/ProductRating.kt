package ru.ixvaza.common.model.product.v2.rating

/**
 * average is a Double, while the vote counts in total are Int.
 */
data class ProductRating(
    val average: Double,
    val canRate: Boolean,
    val total: ProductRatingTotal
) {
    /** No marks at all (the product card then shows its empty rating state). */
    fun isEmpty(): Boolean = total.all < 1
}
