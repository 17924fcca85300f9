/*
 * Describes one review with its text, author, rating, date and like state, and lets a diff
 * comparer match entries by id.
 */
package ru.ixvaza.app.data.model.productV2.reviews

import app.core.result.DiffCallback
import ru.ixvaza.app.data.model.user.UserInfoShort

data class ProductReviewItem(
    val comment: String,
    val defect: String,
    val id: String,
    val isPartnerReview: Boolean,
    val isRecommendation: Boolean,
    var likes: Int,
    val period: ProductReviewPeriod,
    val advantage: String,
    val rating: Int,
    val user: UserInfoShort,
    val userName: String,
    val wasBoughtInIxvaza: Boolean,
    val date: Long,
    var isLike: Boolean = false
) : DiffCallback<ProductReviewItem> {

    override fun isSameItem(other: ProductReviewItem): Boolean {
        // Matches on id only, so a changed copy with the same id is still the same item.
        return this.id == other.id
    }

    override fun hasSameContents(other: ProductReviewItem): Boolean {
        // Data-class equality covers every constructor property, so a change to the mutable likes
        // or isLike counts as new contents.
        return this == other
    }
}
