/*
 * Suspend state update that opens the card description dialog, which receives only the card's
 * type.
 */
package ru.ixvaza.giftcards

import cardlist.CardListProvider
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard

internal class ShowCardDescriptionUpdate(
    private val card: GiftCard
) : suspend (CardListProvider) -> CardListProvider {

    override suspend operator fun invoke(state: CardListProvider): CardListProvider {
        // Each GiftCard variant maps to its own CardType, and the when has no else branch, so a
        // new variant must be handled here.
        val type = when (card) {
            is GiftCard.DigitalCard -> CardType.DIGITAL
            is GiftCard.PhysicalCard -> CardType.PHYSICAL
        }
        return state.copy(
            dialog = CardListProvider.Dialog.ShowCardDescription(type)
        )
    }
}
