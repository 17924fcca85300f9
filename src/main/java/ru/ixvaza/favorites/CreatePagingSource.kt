/*
 * Acts as a no-argument factory that builds a new FavoritesPagingSource from the model's favorites
 * repository, the stored category id and the flag on each call.
 */
package ru.ixvaza.favorites

import androidx.paging.PagingSource
import favoritespaging.FavoritesPagingSource

/**
 * Создает PagingSource для избранных.
 */
class CreatePagingSource(
    private val model: FavoritesViewModel,
    private val categoryId: String,
    private val flag: Boolean
) : () -> PagingSource<*, *> {

    override fun invoke(): PagingSource<*, *> {
        return FavoritesPagingSource(
            model.favoritesRepository,
            if (categoryId == "-1") null else categoryId,
            flag
        )
    }
}
