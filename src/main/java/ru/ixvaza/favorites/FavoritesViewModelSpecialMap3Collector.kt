package ru.ixvaza.favorites

import kotlinx.coroutines.flow.FlowCollector
import model.FavoritesState

/**
 * Maps each FavoritesState to its items; non-state values make emit throw.
 */
class FavoritesViewModelSpecialMap3Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    // Forwards the item list of each incoming state.
    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException on any upstream value that is not a FavoritesState,
        // including null.
        collector.emit((value as FavoritesState).items)
    }
}
