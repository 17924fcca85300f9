/*
 * A reducer step holding a list and returning a copy of the favorites state with that list as its
 * categories.
 */
package ru.ixvaza.favorites

import screen.FavoritesState

class SetCategoriesState(
    val categories: List<Any>,
) : suspend (FavoritesState) -> FavoritesState {
    override suspend fun invoke(state: FavoritesState): FavoritesState {
        return state.copy(
            categories = categories,
        )
    }
}
