/*
 * Forwards only the isInFavorites flag of each favorites state to a boolean collector, emitting
 * again even when the flag is unchanged.
 */
package ru.ixvaza.favorites

import screen.FavoritesState
import kotlinx.coroutines.flow.FlowCollector

class FavoritesFlagCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<FavoritesState> {
    override suspend fun emit(value: FavoritesState) {
        downstream.emit(value.isInFavorites)
    }
}
