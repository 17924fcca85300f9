/*
 * Returns a copy of the given state with isLoading set to the flag given at construction.
 */
package ru.ixvaza.favorites

import favoritesstate.FavoritesState

class LoadingStateUpdate(private val isLoading: Boolean) {

    suspend operator fun invoke(state: FavoritesState): FavoritesState {
        return state.copy(isLoading = isLoading)
    }
}
