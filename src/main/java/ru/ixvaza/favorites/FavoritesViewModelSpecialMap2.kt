/*
 * Wraps an upstream flow so that each collection collects upstream once, passing every upstream
 * value to a FavoritesViewModelSpecialMap2Collector built around the downstream collector.
 */
package ru.ixvaza.favorites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoritesViewModelSpecialMap2(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            FavoritesViewModelSpecialMap2Collector(
                collector = collector,
            )
        )
    }
}
