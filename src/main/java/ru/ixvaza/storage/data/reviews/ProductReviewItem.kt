/*
 * Represents one product review in a list that diffs its items through DiffableItem.
 * areItemsTheSame matches reviews by id alone, while areContentsTheSame uses full equality over
 * every field, so the same review with a new likes count or isLike flag is reported as changed.
 * Only likes and isLike can change after construction, through setLikes and setLike.
 */
package ru.ixvaza.storage.data.reviews

import diff.DiffableItem

/**
 * isLike defaults to false; likes and isLike are var so that a like toggle can update this object
 * in place.
 */
class ProductReviewItem(
    private val comment: String,
    private val defect: String,
    private val id: String,
    private val isPartnerReview: Boolean,
    private val isRecommendation: Boolean,
    private var likes: Int,
    private val period: ProductReviewPeriod,
    private val advantage: String,
    private val rating: Int,
    private val user: UserInfoShort,
    private val userName: String,
    private val wasBoughtInIxvaza: Boolean,
    private val date: Long,
    private var isLike: Boolean = false
) : DiffableItem<ProductReviewItem> {

    /**
     * Delegates to equals, so any field difference counts as changed content, including likes,
     * isLike, wasBoughtInIxvaza or isRecommendation.
     */
    override fun areContentsTheSame(other: ProductReviewItem): Boolean {
        return this == other
    }
    /**
     * Identity is the id string only: two reviews with the same id but different text still count
     * as the same item.
     */
    override fun areItemsTheSame(other: ProductReviewItem): Boolean {
        return id == other.id
    }

    fun getAdvantage(): String {
        return advantage
    }
    fun getComment(): String {
        return comment
    }
    fun getDate(): Long {
        return date
    }
    fun getDefect(): String {
        return defect
    }
    fun getId(): String {
        return id
    }
    fun getLikes(): Int {
        return likes
    }
    fun getPeriod(): ProductReviewPeriod {
        return period
    }
    fun getRating(): Int {
        return rating
    }
    fun getUser(): UserInfoShort {
        return user
    }
    fun getUserName(): String {
        return userName
    }
    fun isLike(): Boolean {
        return isLike
    }
    fun isPartnerReview(): Boolean {
        return isPartnerReview
    }
    /**
     * Changing isLike or likes changes equals and hashCode, so if this object is held in a
     * hash-based set or map, lookups may miss it after the call.
     */
    fun setLike(like: Boolean) {
        isLike = like
    }
    fun setLikes(likes: Int) {
        this.likes = likes
    }

    /**
     * wasBoughtInIxvaza and isRecommendation take part in equality though no getter exposes
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductReviewItem) return false

        if (comment != other.comment) return false
        if (defect != other.defect) return false
        if (id != other.id) return false
        if (isPartnerReview != other.isPartnerReview) return false
        if (isRecommendation != other.isRecommendation) return false
        if (likes != other.likes) return false
        if (period != other.period) return false
        if (advantage != other.advantage) return false
        if (rating != other.rating) return false
        if (user != other.user) return false
        if (userName != other.userName) return false
        if (wasBoughtInIxvaza != other.wasBoughtInIxvaza) return false
        if (date != other.date) return false
        if (isLike != other.isLike) return false

        return true
    }

    /**
     * Folds all fourteen fields in declaration order with the multiplier 31. These are the same
     * fields equals compares, so equal reviews get equal hashes.
     */
    override fun hashCode(): Int {
        var result = comment.hashCode()
        result = 31 * result + defect.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isPartnerReview.hashCode()
        result = 31 * result + isRecommendation.hashCode()
        result = 31 * result + likes.hashCode()
        result = 31 * result + period.hashCode()
        result = 31 * result + advantage.hashCode()
        result = 31 * result + rating.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + wasBoughtInIxvaza.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + isLike.hashCode()
        return result
    }

    /**
     * Includes the nested user's toString, which also prints that user's phone number.
     */
    override fun toString(): String {
        return "ProductReviewItem(comment=$comment, defect=$defect, id=$id, isPartnerReview=$isPartnerReview, " +
            "isRecommendation=$isRecommendation, likes=$likes, period=$period, advantage=$advantage, " +
            "rating=$rating, user=$user, userName=$userName, wasBoughtInIxvaza=$wasBoughtInIxvaza, " +
            "date=$date, isLike=$isLike)"
    }
}
