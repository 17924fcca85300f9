/*
 * Serves the privileges history to Paging by page number. Every load builds the same filter from
 * the constructor's operation, period and dates, then asks the repository for one page of loadSize
 * items. Page 1 has no previous key, and hasMore decides whether a next key exists, so page 3 with
 * more to come gives keys 2 and 4.
 */
package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.util.Date
import ru.ixvaza.privileges.PrivilegesHistoryRepository
import ru.ixvaza.privileges.model.PrivilegesHistoryFilter
import ru.ixvaza.privileges.model.PrivilegesHistoryItem
import ru.ixvaza.privileges.model.PrivilegesHistoryOperationEnum
import ru.ixvaza.privileges.model.PrivilegesPeriodFilterEnum

/** The privileges history page by page (pages count from 1), for one operation type and period. */
class PrivilegesHistoryPagingSource(
    private val repository: PrivilegesHistoryRepository,
    private val startAt: Date? = null,
    private val endAt: Date? = null,
    private val operation: PrivilegesHistoryOperationEnum,
    private val period: PrivilegesPeriodFilterEnum,
) : PagingSource<Int, PrivilegesHistoryItem>() {

    /**
     * A null key makes a refresh load with a null key, which load turns into page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, PrivilegesHistoryItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PrivilegesHistoryItem> {
        val page = params.key ?: 1
        return try {
            val result = repository.getPrivilegesHistoryList(
                page = page,
                pageSize = params.loadSize,
                appliedFilter = PrivilegesHistoryFilter(operation, period, startAt, endAt)
            )
            LoadResult.Page(
                data = result.items,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (result.hasMore) page + 1 else null,
            )
        } catch (e: Exception) {
            // Any exception is returned as LoadResult.Error for Paging to surface, rather than
            // thrown.
            LoadResult.Error(e)
        }
    }
}
