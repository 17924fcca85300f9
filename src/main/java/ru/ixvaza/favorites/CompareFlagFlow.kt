/*
 * Maps a stream of favorites states to a stream of their isInCompare flags by wrapping each
 * downstream collector in CompareFlagCollector.
 */
package ru.ixvaza.favorites

import screen.FavoritesState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompareFlagFlow(
    private val upstream: Flow<FavoritesState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each call to collect starts its own collection of upstream with a fresh wrapper.
        upstream.collect(
            CompareFlagCollector(collector),
        )
    }
}
