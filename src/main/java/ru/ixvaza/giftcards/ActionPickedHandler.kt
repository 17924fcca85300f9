/*
 * Holds a card and passes it, with each received action, into onAction as a pair.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class ActionPickedHandler(
    private val onAction: (GiftCard, GiftCard.Action) -> Unit,
    private val card: GiftCard,
) : (GiftCard.Action) -> Unit {
    override fun invoke(action: GiftCard.Action) {
        onAction(card, action)
    }
}
