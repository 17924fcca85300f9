package app.productreview

import androidx.paging.PagingState
import pagination.ReviewsPage
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewItem
import ru.ixvaza.app.domain.paging.BasePagingSource
import ru.ixvaza.app.domain.repository.ProductReviewsRepository

class ProductReviewPagingSource(
    private val productReviewsRepository: ProductReviewsRepository,
    private val article: String
) : BasePagingSource<ProductReviewItem>() {

    /**
     * Returns true, so a reload may fetch a key that was already loaded.
     */
    override val keyReuseSupported: Boolean
        get() = true

    override suspend fun fetchPage(offset: Int, limit: Int): ReviewsPage<ProductReviewItem> {
        return productReviewsRepository.getProductReviews(article, offset, limit)
    }

    /**
     * Keys are offsets. The nearest page's own offset is used: its nextKey minus its size, or else
     * its prevKey plus the page size. Returns null when no anchor is known.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductReviewItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { page ->
                page.nextKey?.minus(page.data.size) ?: page.prevKey?.plus(state.config.pageSize)
            }
        }
    }
}
