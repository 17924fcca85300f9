/*
 * Exposes the current card list as a flow on the io dispatcher by mapping each state that
 * GetCardsStateUseCase emits.
 */
package com.yandex.pay.base.core.usecases.cards

import pq.CoroutineDispatchers
import ri.FlowUseCase
import ri.asFlow
import vj.GetCardsStateUseCase
import wi.CardItem
import wi.CardsUpdateResult.CardsUpdateResultItems
import wi.CardsUpdateResult.CardsUpdateResultOk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetCardsUseCase(
    dispatchers: CoroutineDispatchers,
    private val getCardsStateUseCase: GetCardsStateUseCase,
) : FlowUseCase<Unit, List<CardItem>?>(dispatchers.io) {

    protected override fun run(params: Unit): Flow<List<CardItem>?> {
        // CardsUpdateResultOk carries no card list, so it maps to null, which lets collectors tell
        // it apart from an empty list.
        return getCardsStateUseCase.asFlow().map { result ->
            when (result) {
                is CardsUpdateResultItems -> result.cards
                is CardsUpdateResultOk -> null
            }
        }
    }
}
