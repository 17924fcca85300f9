/*
 * Bundles a product article with a review's advantage, defect and comment text, a recommend flag,
 * a period and a user name. It compares and hashes by all seven fields. Every field is fixed at
 * construction, and there are no setters.
 */
package ru.ixvaza.storage.data.reviews

/**
 * userName has no getter, yet it still counts in equals, hashCode and toString.
 */
class ProductReviewSend(
    private val article: String,
    private val advantage: String,
    private val defect: String,
    private val comment: String,
    private val recommend: Boolean,
    private val period: ProductReviewPeriod,
    private val userName: String
) {
    fun getAdvantage(): String {
        return advantage
    }
    fun getArticle(): String {
        return article
    }
    fun getComment(): String {
        return comment
    }
    fun getDefect(): String {
        return defect
    }
    fun getPeriod(): ProductReviewPeriod {
        return period
    }
    fun isRecommend(): Boolean {
        return recommend
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductReviewSend) return false

        if (article != other.article) return false
        if (advantage != other.advantage) return false
        if (defect != other.defect) return false
        if (comment != other.comment) return false
        if (recommend != other.recommend) return false
        if (period != other.period) return false
        if (userName != other.userName) return false

        return true
    }

    /**
     * The fields fold in order: with article hash a and advantage hash b, the first two steps give
     * 31*a+b. Int overflow wraps around without error.
     */
    override fun hashCode(): Int {
        var result = article.hashCode()
        result = 31 * result + advantage.hashCode()
        result = 31 * result + defect.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + recommend.hashCode()
        result = 31 * result + period.hashCode()
        result = 31 * result + userName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductReviewSend(article=$article, advantage=$advantage, defect=$defect, comment=$comment, " +
            "recommend=$recommend, period=$period, userName=$userName)"
    }
}
