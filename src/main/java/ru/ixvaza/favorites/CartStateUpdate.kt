/*
 * Holds a paging flow and, when invoked, returns a copy of the given state whose
 * cartAggregatedFlow is that flow, with other fields unchanged.
 */
package ru.ixvaza.favorites

import androidx.paging.PagingData
import favoritesstate.FavoritesState
import favoritesui.FavoriteProductItem
import kotlinx.coroutines.flow.Flow

class CartStateUpdate(private val flow: Flow<PagingData<FavoriteProductItem>>) {

    suspend operator fun invoke(state: FavoritesState): FavoritesState {
        return state.copy(cartAggregatedFlow = flow)
    }
}
