/*
 * Combines rating and review summaries with a sign-in flag, and tells a diff comparer when two
 * instances count as one item.
 */
package ru.ixvaza.app.data.model.productV2.rating

import app.core.result.DiffCallback
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewsInfo

data class ProductRatingAllInfo(
    val ratingInfo: ProductRating,
    val reviewInfo: ProductReviewsInfo,
    val isSignedIn: Boolean = false,
) : DiffCallback<ProductRatingAllInfo> {

    override fun isSameItem(other: ProductRatingAllInfo): Boolean {
        // Item identity is the average alone, so two instances with averages 4.5 and 4.5 match
        // here even if their reviews differ.
        return this.ratingInfo.average == other.ratingInfo.average
    }

    override fun hasSameContents(other: ProductRatingAllInfo): Boolean {
        // Data-class equality covers all three properties, including isSignedIn.
        return this == other
    }
}
