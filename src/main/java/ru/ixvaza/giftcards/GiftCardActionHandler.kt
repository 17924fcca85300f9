/*
 * Forwards a card together with one of its GiftCard.Action values to
 * GiftCardsViewModel.handleAction, wrapped in a GiftCardsAction.GiftCardAction.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class GiftCardActionHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard, GiftCard.Action) -> Unit {

    override fun invoke(card: GiftCard, action: GiftCard.Action) {
        dispatchGiftCardAction(card, action)
    }

    /**
     * The card-level action is nested inside the screen-level action as it is, not translated
     * here.
     */
    private fun dispatchGiftCardAction(
        card: GiftCard,
        action: GiftCard.Action,
    ) = model.handleAction(
        action = GiftCardsAction.GiftCardAction(
            card = card,
            action = action,
        )
    )
}
