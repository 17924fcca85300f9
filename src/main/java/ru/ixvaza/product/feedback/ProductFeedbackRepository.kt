/*
 * Keeps a product review draft per article in local preferences, exposes the user's first and last
 * name from encrypted preferences, and submits a finished review as a GraphQL mutation. The draft
 * methods and sendProductFeedback share the ProductReviewSend model: the stored draft can be
 * passed straight to sendProductFeedback. The user id and city code sent with a review come from
 * BaseRepository.
 */
package ru.ixvaza.product.feedback

import extensions.orDefault
import graphql.SendProductReviewMutation
import o8.b_2
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.reviews.ProductReviewPeriod
import ru.ixvaza.storage.data.reviews.ProductReviewSend
import ru.ixvaza.type.ProductReviewPeriodEnum

class ProductFeedbackRepository(
    private val encryptedPreferences: EncryptedPreferencesStorage,
    private val preferences: PreferencesStorage,
    private val apolloClient: b_2,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Deletes the review draft stored in preferences under this article key; nothing is written.
     */
    fun saveArticle(
        article: String,
    ) {
        preferences.removeProductReview(article)
    }

    fun readUserLastName(): String {
        return encryptedPreferences.userLastName
    }

    fun readUserName(): String {
        return encryptedPreferences.userName
    }

    /**
     * Returns null when no draft is stored for the article.
     */
    fun getSavedReview(
        article: String,
    ): ProductReviewSend? {
        return preferences.getProductReview(article)
    }

    fun saveReview(
        productReviewSend: ProductReviewSend,
    ) {
        preferences.saveProductReview(reviewSend = productReviewSend)
    }

    /**
     * Runs the mutation inside tryIO and returns the server's result message, falling back to
     * orDefault when reviewAdd, response, result or message is null.
     */
    suspend fun sendProductFeedback(
        plan: ProductReviewSend,
    ) = tryIO {
        apolloClient.k(
            SendProductReviewMutation(
                article = plan.article,
                advantages = plan.advantage,
                commentary = plan.comment,
                defects = plan.defect,
                isRecommend = plan.isRecommend,
                period = when (plan.period) {
                    // Maps the three local periods one to one onto the API enum, e.g. FEW_MONTHS
                    // is sent as MONTHS.
                    ProductReviewPeriod.LESS_THAN_MONTH -> {
                        ProductReviewPeriodEnum.DAYS
                    }
                    ProductReviewPeriod.FEW_MONTHS -> {
                        ProductReviewPeriodEnum.MONTHS
                    }
                    ProductReviewPeriod.MORE_THAN_YEAR -> {
                        ProductReviewPeriodEnum.YEARS
                    }
                },
                publicUserId = publicUserIdOrEmpty,
                title = plan.advantage,
                cityCode = cityCode,
            ),
        ).c()
    }.reviewAdd?.response?.result?.message.orDefault()
}
