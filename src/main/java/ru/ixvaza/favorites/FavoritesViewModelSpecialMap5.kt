/*
 * Turns an upstream flow of FavoritesState values into a flow of their isLoading flag, by
 * collecting upstream through a FavoritesViewModelSpecialMap5Collector wrapping the downstream
 * collector.
 */
package ru.ixvaza.favorites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoritesViewModelSpecialMap5(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            FavoritesViewModelSpecialMap5Collector(
                collector = collector,
            )
        )
    }
}
