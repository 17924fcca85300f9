/*
 * Binds one card to a two-argument action callback, so an action-only listener can forward both.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class ActionChosenHandler(
    private val onAction: (GiftCard, GiftCard.Action) -> Unit,
    private val card: GiftCard,
) : (GiftCard.Action) -> Unit {
    override fun invoke(action: GiftCard.Action) {
        onAction(card, action)
    }
}
