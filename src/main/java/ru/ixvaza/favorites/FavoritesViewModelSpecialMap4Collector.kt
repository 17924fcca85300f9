/*
 * Casts each incoming value to FavoritesState and passes only its subscriptionOnly field to the
 * wrapped collector.
 */
package ru.ixvaza.favorites

import kotlinx.coroutines.flow.FlowCollector
import model.FavoritesState

class FavoritesViewModelSpecialMap4Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit((value as FavoritesState).subscriptionOnly)
    }
}
