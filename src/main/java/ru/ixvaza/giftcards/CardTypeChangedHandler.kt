/*
 * Sends a CardTypeChanged action carrying the given CardType to GiftCardsViewModel.handleAction;
 * no card is involved, only the type value.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.CardType

internal class CardTypeChangedHandler(
    private val model: GiftCardsViewModel,
) : (CardType) -> Unit {

    override fun invoke(cardType: CardType) {
        dispatchCardTypeChanged(cardType)
    }

    private fun dispatchCardTypeChanged(cardType: CardType) = model.handleAction(
        action = GiftCardsAction.CardTypeChanged(cardType)
    )
}
