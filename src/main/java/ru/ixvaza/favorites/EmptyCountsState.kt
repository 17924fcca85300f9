/*
 * A reducer step that returns a copy of the favorites state with its categories replaced by an
 * empty list.
 */
package ru.ixvaza.favorites

import screen.FavoritesState

class EmptyCountsState() : suspend (FavoritesState) -> FavoritesState {
    override suspend fun invoke(state: FavoritesState): FavoritesState {
        return state.copy(
          categories = emptyList(),
        )
    }
}
