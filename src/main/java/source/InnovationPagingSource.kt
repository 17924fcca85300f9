/*
 * Feeds a category's products to Paging through BasePagingSource, which supplies the offset and
 * limit. Each call asks the repository for that slice and passes its hasMore on unchanged.
 */
package source

import androidx.paging.PagingState
import pagination.PageResult
import ru.ixvaza.common.paging.BasePagingSource
import ru.ixvaza.repo.innovationcenter.InnovationRepository

/** Pages of an innovation category's products; keys are product offsets. */
class InnovationPagingSource(
    private val productRepository: InnovationRepository,
    private val categoryId: String,
) : BasePagingSource() {

    /**
     * One repository call per page; exceptions from it are not caught here.
     */
    override suspend fun loadPage(offset: Int, limit: Int): PageResult<Any> {
        val page = productRepository.getInnovationListingItems(categoryId, offset, limit)
        return PageResult(page.items, page.hasMore)
    }

    /** A refresh starts again from the category's first product. */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
