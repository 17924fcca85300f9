/*
 * Holds a flag for adding a review plus two integer counts.
 */
package ru.ixvaza.app.data.model.productV2.reviews

data class ProductReviewsInfo(
    val canAddReview: Boolean,
    val total: Int,
    val totalRecommendations: Int
)
