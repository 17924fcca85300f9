/*
 * Stores a card and replays it into onCard on every invocation.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardCallback17(
    private val onCard: (GiftCard) -> Unit,
    private val card: GiftCard,
) : () -> Unit {
    override fun invoke() {
        onCard(card)
    }
}
