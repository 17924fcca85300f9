/*
 * Suspend state update that returns a copy of the card list state whose dialog shows the action
 * dialog for the given card.
 */
package ru.ixvaza.giftcards

import cardlist.CardListProvider
import ru.ixvaza.giftcards.model.GiftCard

internal class ShowCardActionUpdate(
    private val card: GiftCard
) : suspend (CardListProvider) -> CardListProvider {

    override suspend operator fun invoke(state: CardListProvider): CardListProvider {
        return state.copy(
            dialog = CardListProvider.Dialog.ShowCardAction(
                card = card
            )
        )
    }
}
