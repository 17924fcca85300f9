/*
 * Loads favourites for one category in offset/limit pages through the repository and turns each
 * response into a PageResult. A refresh always restarts from the first page.
 */
package ru.ixvaza.favorites

import androidx.paging.PagingState
import pagination.PageResult
import ru.ixvaza.common.paging.BasePagingSource
import ru.ixvaza.repo.favorites.FavoritesRepository

/**
 * The user's favourites page by page, under the category [categoryId] ("-1": all of them);
 * [subscriptionOnly] asks for the leaf categories' filter as FavoritesViewModel's category counts do.
 */
internal class FavoritesPagingSource(
    private val favoritesRepository: FavoritesRepository,
    private val categoryId: String,
    private val subscriptionOnly: Boolean,
) : BasePagingSource() {

    override suspend fun loadPage(offset: Int, limit: Int): PageResult<Any> {
        // The sentinel id becomes null before the call, so the repository gets no category filter
        // for it.
        val page = favoritesRepository.getFavoritesPage(categoryId.takeIf { it != "-1" }, subscriptionOnly, offset, limit)
        return PageResult(items = page.items, hasMore = page.hasMore)
    }

    /** A refresh starts over from the first page. */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
