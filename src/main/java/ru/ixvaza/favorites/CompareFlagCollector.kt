/*
 * Adapts a collector of booleans so it can receive whole favorites states, forwarding only each
 * state's isInCompare flag.
 */
package ru.ixvaza.favorites

import screen.FavoritesState
import kotlinx.coroutines.flow.FlowCollector

class CompareFlagCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<FavoritesState> {
    override suspend fun emit(value: FavoritesState) {
        downstream.emit(value.isInCompare)
    }
}
