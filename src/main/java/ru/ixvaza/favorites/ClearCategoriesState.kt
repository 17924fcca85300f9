/*
 * A reducer step that returns a copy of the favorites state with errorState set to null and every
 * other field kept.
 */
package ru.ixvaza.favorites

import screen.FavoritesState

class ClearCategoriesState() : suspend (FavoritesState) -> FavoritesState {
    override suspend fun invoke(state: FavoritesState): FavoritesState {
        return state.copy(
            errorState = null,
        )
    }
}
