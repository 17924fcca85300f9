/*
 * Sends a CardTypeSelected action for the given CardType to GiftCardsViewModel.handleAction,
 * mirroring CardTypeChangedHandler but with a different action type.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.CardType

internal class CardTypeSelectedHandler(
    private val model: GiftCardsViewModel,
) : (CardType) -> Unit {

    override fun invoke(cardType: CardType) {
        dispatchCardTypeSelected(cardType)
    }

    private fun dispatchCardTypeSelected(cardType: CardType) = model.handleAction(
        action = GiftCardsAction.CardTypeSelected(cardType)
    )
}
