/*
 * Groups an average score, a can-rate flag and a breakdown of counts.
 */
package ru.ixvaza.app.data.model.productV2.rating

data class ProductRating(
    val average: Double,
    val canRate: Boolean,
    val total: ProductRatingTotal
)
