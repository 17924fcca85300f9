/*
 * Bundles onCard with a card so it runs without arguments.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardCallback7(
    private val onCard: (GiftCard) -> Unit,
    private val card: GiftCard,
) : () -> Unit {
    override fun invoke() {
        onCard(card)
    }
}
