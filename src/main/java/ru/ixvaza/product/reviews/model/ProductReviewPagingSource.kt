package ru.ixvaza.product.reviews.model

import androidx.paging.PagingState

import ru.ixvaza.common.paging.BasePagingSource
import ru.ixvaza.product.reviews.ProductReviewsRepository

internal class ProductReviewPagingSource(
    private val productReviewsRepository: ProductReviewsRepository,
    private val article: String
) : BasePagingSource<ProductReview>() {

    /**
     * Returning true lets the same key be loaded more than once.
     */
    override val isKeyReuseSupported: Boolean
        get() = true

    override suspend fun loadPage(
        offset: Int,
        limit: Int
    ): ProductReviewsResponse {
        return productReviewsRepository.getProductReviews(
            article = article,
            currentOffset = offset,
            loadSize = limit
        )
    }

    override fun getRefreshKey(state: PagingState<Int, ProductReview>): Int? {
        // Keys are offsets, so refresh resumes at the anchor's page's own offset: its nextKey minus
        // its size, or else its prevKey plus the page size. Null without an anchor position, so
        // paging restarts from its initial key.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { page ->
                page.nextKey?.minus(page.data.size) ?: page.prevKey?.plus(state.config.pageSize)
            }
        }
    }
}
