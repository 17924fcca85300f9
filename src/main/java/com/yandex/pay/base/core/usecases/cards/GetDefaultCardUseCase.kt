package com.yandex.pay.base.core.usecases.cards

import pq.CoroutineDispatchers
import ri.FlowUseCase
import ri.asFlow
import wi.CardItem
import wi.DefaultCardState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

/**
 * Provides the default saved card.
 *
 * @param coroutineDispatchers provides coroutines dispatchers
 * @param getDefaultCardStateUseCase use case provides default card state
 */
internal class GetDefaultCardUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val getDefaultCardStateUseCase: GetDefaultCardStateUseCase,
) : FlowUseCase<Unit, CardItem?>(coroutineDispatchers.io) {

    /**
     * @return: flow that emits the default card or `null` if there is none; loading states are skipped
     */
    protected override fun run(params: Unit): Flow<CardItem?> {
        // Loading is dropped first, so the Loading branch below is only there to keep the when
        // exhaustive. Empty and NotFound both become null, so consumers cannot tell no cards from
        // no single default.
        return getDefaultCardStateUseCase.asFlow()
            .filterNot { state -> state is DefaultCardState.Loading }
            .map { state ->
                when (state) {
                    is DefaultCardState.Found -> state.card
                    is DefaultCardState.Empty -> null
                    is DefaultCardState.NotFound -> null
                    is DefaultCardState.Loading -> null
                }
            }
    }
}
