/*
 * Suspend action that checks a digital card's custom nominal. Under a loading indicator it stores
 * the rounded and clamped value in the matching card, then sends a message if the entered amount
 * was out of range.
 */
package ru.ixvaza.giftcards

import cardlist.CardListEvent
import resources.StringIds
import ru.ixvaza.giftcards.model.GiftCard
import uu.y_2

internal class ValidateCardCustomNominalAction(
    private val card: GiftCard.DigitalCard,
    private val model: GiftCardsViewModel
) : suspend (y_2) -> Unit {

    override suspend operator fun invoke(scope: y_2) {
        // Round the entered nominal to the nearest hundred
        val valueFixed = (card.customNominal + 50) / 100 * 100
        model.runWithLoading { state ->
            model.mapCardsInStateFor(state, cardId = card.id) {
                card.copy(
                    nominals = card.nominals.toMutableList().apply {
                        // A nominal is selected only if it equals the rounded value before
                        // clamping: 1249 gives 1200, while 1250 gives 1300.
                        replaceAll { it.copy(selected = it.value == valueFixed) }
                    }.toList(),
                    customNominal = valueFixed.coerceIn(300, 1_000_000),
                    customNominalError = ""
                )
            }
        }
        when {
            // These range checks use the entered value, not the rounded one, so an entry of 280
            // still warns even though 300 is stored.
            card.customNominal < 300 -> model.flowState.send(
                CardListEvent.ShowMessage(
                    model.resourcesRepository.getString(StringIds.nominalBelowMinimum)
                )
            )
            card.customNominal > 1_000_000 -> model.flowState.send(
                CardListEvent.ShowMessage(
                    model.resourcesRepository.getString(StringIds.nominalAboveMaximum)
                )
            )
            else -> Unit
        }
    }
}
