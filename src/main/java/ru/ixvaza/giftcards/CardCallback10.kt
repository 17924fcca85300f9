/*
 * Wraps a card so a parameterless call passes it to onCard.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardCallback10(
    private val onCard: (GiftCard) -> Unit,
    private val card: GiftCard,
) : () -> Unit {
    override fun invoke() {
        onCard(card)
    }
}
