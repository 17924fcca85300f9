package com.yandex.pay.base.core.usecases.cards

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.usecases.settings.UpdateCardIdSettingsUseCase
import jj.CardsRepository
import pq.CoroutineDispatchers
import wi.Card
import wi.CardsUpdateResult

internal class SelectCardUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val cardsRepository: CardsRepository,
    private val updateCardIdSettingsUseCase: UpdateCardIdSettingsUseCase,
) : UseCase<Card, Unit>(coroutineDispatchers.default()) {

    override suspend fun doExecute(params: Card) {
        cardsRepository.update { cardsUpdateResult ->
            if (cardsUpdateResult is CardsUpdateResult.Loaded) {
                // Cards are matched by startTrx, so exactly the cards sharing the chosen card's
                // startTrx end up selected and every other card is cleared.
                CardsUpdateResult.Loaded(
                    cards = cardsUpdateResult.cards.markSelected(params),
                )
            } else {
                // Any state other than Loaded is passed through untouched, so selecting while
                // cards are not loaded changes nothing in the repository.
                cardsUpdateResult
            }
        }
        val settings = params.startTrx
        // The setting is saved even when the card list was not Loaded.
        updateCardIdSettingsUseCase.execute(settings)
    }

    private fun List<Card>.markSelected(selectedCard: Card): List<Card> =
        map { card -> card.copy(selected = card.startTrx == selectedCard.startTrx) }
}
