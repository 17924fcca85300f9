/*
 * Adds a card to the state held by CardsRepository and makes it the only default card. doExecute
 * passes the repository a lambda that turns either state variant into CardsUpdateResultItems.
 */
package com.yandex.pay.base.core.usecases.cards

import com.yandex.pay.base.architecture.usecases.UseCase
import jj.CardsRepository
import pq.CoroutineDispatchers
import wi.CardItem
import wi.CardsUpdateResult.CardsUpdateResultItems
import wi.CardsUpdateResult.CardsUpdateResultOk

internal class AddCardUseCase(
    dispatchers: CoroutineDispatchers,
    private val cardsRepository: CardsRepository,
) : UseCase<CardItem, Unit>(dispatchers.main) {

    private fun updateCardItems(
        oldCards: List<CardItem>,
        newCard: CardItem,
    ): List<CardItem> {
        // Only the newly added card stays marked as default.
        return oldCards.map { card ->
            val isDefault = card.id == newCard.id
            card.copy(isDefault = isDefault)
        }
    }

    protected override suspend fun doExecute(params: CardItem) {
        // distinctBy keeps the first card for each id, so an already stored card with the same id
        // keeps its stored fields and only its flag changes. CardsUpdateResultOk holds no list, so
        // the new card alone is stored.
        cardsRepository.update { state ->
            val cards = when (state) {
                is CardsUpdateResultItems -> updateCardItems((state.cards + params).distinctBy { it.id }, params)
                is CardsUpdateResultOk -> listOf(params.copy(isDefault = true))
            }
            CardsUpdateResultItems(cards)
        }
    }
}
