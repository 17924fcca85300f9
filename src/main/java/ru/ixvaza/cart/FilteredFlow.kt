package ru.ixvaza.cart

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.cart.mvi.CartState

// Passes on only the states without an error.
internal class FilteredFlow(
    private val upstream: Flow<CartState>
): Flow<CartState> {

    /**
     * Each collect wraps the given collector anew, so several collectors can run independently.
     */
    override suspend fun collect(collector: FlowCollector<CartState>) {
        upstream.collect(FilteredCollector(collector))
    }
}
