/*
 * Shows a quantity picker dialog carrying the card's id and current quantity, the same dialog
 * OpenQuantityPicker builds.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard
import state.CardListProvider

class ShowCardInfoQuantityPicker(
    private val card: GiftCard
) : suspend (CardListProvider) -> CardListProvider {
    override suspend fun invoke(state: CardListProvider): CardListProvider = state
        .copy(dialog = CardListProvider.Dialog.QuantityPicker(card.id, card.quantity))
}
