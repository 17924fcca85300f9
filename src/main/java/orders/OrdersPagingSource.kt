/*
 * Loads pages of orders for BasePagingSource by offset and limit. Period, dates, search and filter
 * are fixed for the source's lifetime, so changing any of them needs a new source.
 */
package orders

import androidx.paging.PagingState
import pagination.PageResult
import ru.ixvaza.common.paging.BasePagingSource
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.OrderPeriodType
import java.util.Date

/** Pages of the user's orders with the filters fixed at creation; keys are order offsets. */
class OrdersPagingSource(
    private val repo: OrderRepository,
    private val type: OrderPeriodType?,
    private val customStartDate: Date?,
    private val customEndDate: Date?,
    private val search: String?,
    private val filter: OrderListFilter?,
) : BasePagingSource() {

    override suspend fun loadPage(offset: Int, limit: Int): PageResult<Any> {
        val page = repo.getUserOrdersPage(offset, limit, type, customStartDate, customEndDate, search, filter)
        // Rewraps the items as PageResult<Any> to fit the base class's type; hasMore passes
        // through unchanged.
        return PageResult(page.items, page.hasMore)
    }

    /** A refresh starts again from the first order. */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
