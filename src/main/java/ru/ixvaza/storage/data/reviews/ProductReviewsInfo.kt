/*
 * Holds a product's review total, its recommendation total and a flag saying whether a review can
 * be added, compared by value across all three.
 */
package ru.ixvaza.storage.data.reviews

class ProductReviewsInfo(
    private val canAddReview: Boolean,
    private val total: Int,
    private val totalRecommendations: Int
) {
    fun getCanAddReview(): Boolean {
        return canAddReview
    }
    fun getTotal(): Int {
        return total
    }
    fun getTotalRecommendations(): Int {
        return totalRecommendations
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductReviewsInfo) return false

        if (canAddReview != other.canAddReview) return false
        if (total != other.total) return false
        if (totalRecommendations != other.totalRecommendations) return false

        return true
    }

    /**
     * On the JVM a Boolean hashes to 1231 for true and 1237 for false, so canAddReview seeds the
     * result before total and totalRecommendations are folded in.
     */
    override fun hashCode(): Int {
        var result = canAddReview.hashCode()
        result = 31 * result + total.hashCode()
        result = 31 * result + totalRecommendations.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductReviewsInfo(canAddReview=$canAddReview, total=$total, totalRecommendations=$totalRecommendations)"
    }
}
