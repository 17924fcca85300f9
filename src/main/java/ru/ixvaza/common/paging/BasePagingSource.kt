/*
 * Turns offset-based page loads into Paging results: a subclass implements loadPage, and load
 * treats each key as an item offset and derives neighbouring keys from it.
 */
package ru.ixvaza.common.paging

import androidx.paging.PagingSource
import pagination.PageResult

abstract class BasePagingSource : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // A null key means the first load, which starts at offset 0.
        val currentOffset = params.key ?: 0
        val pageSize = params.loadSize

        return try {
            // With offset 48, 48 items returned and hasMore set, the next key is 96; a short page
            // advances only by the items received.
            val result = loadPage(currentOffset, pageSize)

            LoadResult.Page(
                data = result.items,
                prevKey = if (currentOffset ==
                    0
                ) {
                    null
                } else {
                    // Keys are item offsets, so the previous key steps back by one page, not
                    // below offset 0.
                    maxOf(0, currentOffset - pageSize)
                },
                nextKey = if (result.hasMore) currentOffset + result.items.size else null,
            )
        } catch (e: Exception) {
            // Any exception from loadPage becomes an error result rather than propagating.
            LoadResult.Error(e)
        }
    }

    abstract suspend fun loadPage(offset: Int, limit: Int): PageResult<Any>
}
