/*
 * Fetches product reviews page by page over GraphQL and sends like and unlike mutations for single
 * reviews. Each loaded review is flagged as liked only if its id is in a set kept in preferences.
 * The mutation methods do not change that set. Callers update it separately through addLikedReview
 * and removeLikedReview. getProductReviewsFlow builds a pager whose paging source gets this
 * repository and the article.
 */
package ru.ixvaza.product.reviews

import ax.ProductReviewsQuery
import ax.RemoveLikeReviewMutation
import ax.SetLikeReviewMutation
import o8.ApolloClient
import r30.ProductMapper
import ru.ixvaza.common.paging.createPager
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.product.reviews.model.ProductReviewPagingSource
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.reviews.ProductReviewItem
import w30.PageResult

class ProductReviewsRepository(
    encryptedPreferences: EncryptedPreferencesStorage,
    private val preferences: PreferencesStorage,
    private val apolloClient: ApolloClient,
    private val productMapper: ProductMapper,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    var likedReviewIds: MutableSet<String>
        get() = preferences.likedCommentSet
        set(value) {
            preferences.likedCommentSet = value
        }

    fun addLikedReview(id: String) {
        // The set from the getter is changed in place, then written back through the setter so the
        // preferences setter runs. Adding an id that is already there changes nothing.
        likedReviewIds = likedReviewIds.apply { add(id) }
    }

    fun removeLikedReview(id: String) {
        likedReviewIds = likedReviewIds.apply { remove(id) }
    }

    suspend fun getProductReviews(
        article: String,
        offset: Int,
        limit: Int,
    ): PageResult<ProductReviewItem> {
        val response = executeRequest {
            apolloClient.query(
                ProductReviewsQuery(
                    article = article,
                    offset = offset,
                    limit = limit,
                    userId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                )
            ).execute()
        }
        val items = response.data?.product?.reviews?.items?.map {
            productMapper.toReviewItem(it.review).apply {
                // The liked state comes only from the local set, not from the response.
                isLike = id in likedReviewIds
            }
        }
        // If data or any nested field is null, the page is empty and has no more data.
        return PageResult(
            items = items.orEmpty(),
            hasMoreData = items?.size == limit,
        )
    }

    fun getProductReviewsFlow(article: String) = createPager(
        pagingSourceFactory = { ProductReviewPagingSource(this, article) }
    ).flow

    suspend fun setLikeProductReview(reviewId: String): Boolean {
        val response = executeRequest {
            apolloClient.mutation(
                SetLikeReviewMutation(
                    reviewId = reviewId,
                    userId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                )
            ).execute()
        }
        // Null data or a null value gives false, the same as a false reply.
        return response.data?.setLike?.value == true
    }

    suspend fun removeLikeProductReview(reviewId: String): Boolean {
        val response = executeRequest {
            apolloClient.mutation(
                RemoveLikeReviewMutation(
                    reviewId = reviewId,
                    userId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                )
            ).execute()
        }
        return response.data?.removeLike?.value == true
    }
}
