/*
 * Loads a product's reviews over GraphQL in offset/limit pages and sends like and unlike mutations
 * for single reviews. It also keeps the ids of liked reviews in app preferences.
 * getProductReviewsFlow wraps paging in a pager whose paging source is given this repository. Each
 * loaded review is marked liked by checking the stored id set. That set is read as a fresh copy on
 * every access, so changes persist only through saveLikedReviewIds.
 */
package ru.ixvaza.app.domain.repository

import androidx.paging.PagingData
import app.extensions.orDefaultBoolean
import app.extensions.orDefaultList
import app.mapper.ProductV2Mapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.productreview.ProductReviewPagingSource
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import kotlinx.coroutines.flow.Flow
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewItem
import ru.ixvaza.app.domain.paging.createPager
import ru.ixvaza.app.product.reviews.GetProductReviewsPaginationQuery
import ru.ixvaza.app.product.reviews.RemoveLikeProductReviewMutation
import ru.ixvaza.app.product.reviews.SetLikeProductReviewMutation
import pagination.ReviewsPage

class ProductReviewsRepository(
    encryptedPreferences: EncryptedPrefs,
    private val preferences: AppPrefs,
    private val apolloClient: ApolloClient,
    private val productMapper: ProductV2Mapper
) : BaseRepository(
    apolloClient,
    preferences,
    encryptedPreferences
) {

    suspend fun getProductReviews(
        productArticle: String,
        offset: Int,
        limit: Int
    ): ReviewsPage<ProductReviewItem> {
        val response = loadData {
            apolloClient.query(
                GetProductReviewsPaginationQuery(
                    productArticle,
                    offset,
                    limit,
                    accessToken,
                    getCityId()
                )
            ).await()
        }
        // A null at any step of the response chain falls back through orDefaultList. The hasMore
        // flag compares the raw count with limit: with limit 20, a page of 20 gives true and a
        // page of 13 gives false.
        val reviews = response.productV2?.reviews?.list?.data?.map { review ->
            productMapper.mapReviewItem(review.fragments.apiProductReviewInfo)
                .apply {
                    // Liked state comes only from the local preference set, not from the server,
                    // and likedReviewIds re-reads preferences for every review.
                    isLike = likedReviewIds.contains(id)
                }
        }.orDefaultList()

        // A full page means more reviews may follow
        return ReviewsPage(
            reviews,
            response.productV2?.reviews?.list?.data?.size == limit
        )
    }

    /**
     * Each call builds a new pager, so every collector gets its own paging state.
     */
    fun getProductReviewsFlow(article: String): Flow<PagingData<ProductReviewItem>> =
        createPager {
            ProductReviewPagingSource(
                this,
                article
            )
        }.flow

    suspend fun setLikeProductReview(reviewId: String): Boolean {
        // A null vote result is replaced by the orDefaultBoolean default.
        val productReviews =
            loadData { apolloClient.mutate(SetLikeProductReviewMutation(reviewId, accessToken, getCityId())).await() }.product?.addProductReviewVote
        return productReviews.orDefaultBoolean()
    }

    suspend fun removeLikeProductReview(reviewId: String): Boolean {
        val productReviews =
            loadData { apolloClient.mutate(RemoveLikeProductReviewMutation(reviewId, accessToken, getCityId())).await() }.product?.removeProductReviewVote
        return productReviews.orDefaultBoolean()
    }

    /**
     * toMutableSet returns a new set on every read, so editing the returned set changes nothing
     * until it is saved.
     */
    val likedReviewIds: MutableSet<String>
        get() = preferences.likedCommentSet.toMutableSet()

    fun addLikedReview(id: String) {
        // Adding an id that is already present leaves the set unchanged but still rewrites
        // preferences.
        likedReviewIds.apply {
            add(id)
        }.also(::saveLikedReviewIds)
    }

    fun removeLikedReview(id: String) {
        likedReviewIds.apply {
            remove(id)
        }.also(::saveLikedReviewIds)
    }

    /**
     * Replaces the whole stored set with the given one.
     */
    fun saveLikedReviewIds(value: MutableSet<String>) {
        preferences.likedCommentSet = value
    }
}
