/*
 * Turns each card state that GetCardsStateUseCase emits into a DefaultCardState on the io
 * dispatcher. A CardsUpdateResultOk state maps to Loading, and a card list goes through
 * findDefaultCardState.
 */
package com.yandex.pay.base.core.usecases.cards

import pq.CoroutineDispatchers
import ri.FlowUseCase
import ri.asFlow
import vj.GetCardsStateUseCase
import wi.CardItem
import wi.CardsUpdateResult.CardsUpdateResultItems
import wi.CardsUpdateResult.CardsUpdateResultOk
import wi.DefaultCardState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetDefaultCardStateUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val getCardsStateUseCase: GetCardsStateUseCase,
) : FlowUseCase<Unit, DefaultCardState>(coroutineDispatchers.io) {

    protected override fun run(params: Unit): Flow<DefaultCardState> {
        return getCardsStateUseCase.asFlow().map { result ->
            when (result) {
                is CardsUpdateResultItems -> findDefaultCardState(result.cards)
                is CardsUpdateResultOk -> DefaultCardState.Loading
            }
        }
    }

    /**
     * Example: cards A (default) and B give Found(A). A and B both default, or neither default,
     * give NotFound. An empty list gives Empty before any search.
     */
    private fun findDefaultCardState(cards: List<CardItem>): DefaultCardState {
        if (cards.isEmpty()) {
            return DefaultCardState.Empty
        }

        // A default card is found only when exactly one card is marked as default.
        val defaultCard = cards.singleOrNull { card -> card.isDefault }

        return defaultCard?.let(DefaultCardState::Found) ?: DefaultCardState.NotFound
    }
}
