/*
 * Returns a copy of the given state whose error field holds the result of ErrorMapper.map on the
 * stored throwable.
 */
package ru.ixvaza.favorites

import favoritesstate.FavoritesState
import errors.ErrorMapper

class ErrorStateUpdate(private val error: Throwable) {

    suspend operator fun invoke(state: FavoritesState): FavoritesState {
        return state.copy(error = ErrorMapper.map(error))
    }
}
