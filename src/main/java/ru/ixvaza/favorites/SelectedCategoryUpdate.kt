/*
 * Returns a copy of the given state with selectedCategoryId replaced by the id given at
 * construction.
 */
package ru.ixvaza.favorites

import favoritesstate.FavoritesState

class SelectedCategoryUpdate(private val selectedCategoryId: String) {

    suspend operator fun invoke(state: FavoritesState): FavoritesState {
        return state.copy(selectedCategoryId = selectedCategoryId)
    }
}
