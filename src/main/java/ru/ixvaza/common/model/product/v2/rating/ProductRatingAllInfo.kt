/*
 * Pairs rating and review data for a diffing list: items match on average rating alone, while
 * contents use full data-class equality, including isSignedIn.
 */
package ru.ixvaza.common.model.product.v2.rating

import diff.DiffableItem
import ru.ixvaza.storage.data.reviews.ProductReviewsInfo

data class ProductRatingAllInfo(
    val ratingInfo: ProductRating,
    val reviewInfo: ProductReviewsInfo,
    val isSignedIn: Boolean = false,
) : DiffableItem<ProductRatingAllInfo> {

    override fun areItemsTheSame(other: ProductRatingAllInfo): Boolean =
        ratingInfo.average == other.ratingInfo.average

    override fun areContentsTheSame(other: ProductRatingAllInfo): Boolean = this == other
}
