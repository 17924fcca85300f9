/*
 * Makes one card the default: it rewrites the cached card list so only cards sharing the chosen
 * card's payment method id are flagged default, then records that id through the card-id settings
 * use case. The list is updated before the settings, and the work is handed to the UseCase base
 * with the default dispatcher.
 */
package com.yandex.pay.base.core.usecases.cards

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.usecases.settings.UpdateCardIdSettingsUseCase
import jj.CardsRepository
import pq.CoroutineDispatchers
import wi.CardItem as Card
import wi.CardsUpdateResult

internal class SelectCardUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val cardsRepository: CardsRepository,
    private val updateCardIdSettingsUseCase: UpdateCardIdSettingsUseCase,
) : UseCase<Card, Unit>(coroutineDispatchers.default) {

    override suspend fun doExecute(params: Card) {
        cardsRepository.update { cardsUpdateResult ->
            if (cardsUpdateResult is CardsUpdateResult.CardsUpdateResultItems) {
                // Cards are matched by payment method id, so exactly the chosen card
                // ends up the default and every other card is cleared.
                CardsUpdateResult.CardsUpdateResultItems(
                    cards = cardsUpdateResult.cards.markSelected(params),
                )
            } else {
                // Any other update result is returned unchanged, yet the settings below are still
                // written.
                cardsUpdateResult
            }
        }
        val settings = up.CardSettingsSource(params.paymentMethodId)
        updateCardIdSettingsUseCase.execute(settings)
    }

    private fun List<Card>.markSelected(selectedCard: Card): List<Card> =
        map { card -> card.copy(isDefault = card.paymentMethodId == selectedCard.paymentMethodId) }
}
