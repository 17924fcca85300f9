/*
 * An offset-keyed PagingSource in which each key is an item offset. load turns a subclass page
 * into a LoadResult, and any Exception becomes LoadResult.Error.
 */
package ru.ixvaza.app.domain.paging

import androidx.paging.PagingSource
import pagination.ReviewsPage

/** Общий каркас пагинации: каждый источник реализует только [fetchPage]. */
abstract class BasePagingSource<T : Any>(
    
) : PagingSource<Int, T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        return try {
            val offset = params.key ?: 0
            val page = fetchPage(offset, params.loadSize)
            LoadResult.Page(
                data = page.items,
                prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
                nextKey = if (page.hasNext) offset + page.items.size else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    abstract suspend fun fetchPage(offset: Int, limit: Int): ReviewsPage<T>
}
