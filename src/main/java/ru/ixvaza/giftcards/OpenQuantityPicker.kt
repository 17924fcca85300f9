/*
 * Opens a quantity picker dialog for the given card, seeded with its id and current quantity.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard
import state.CardListProvider

class OpenQuantityPicker(
    private val card: GiftCard,
) : suspend (CardListProvider) -> CardListProvider {
    override suspend fun invoke(state: CardListProvider): CardListProvider = state
        .copy(dialog = CardListProvider.Dialog.QuantityPicker(card.id, card.quantity))
}
