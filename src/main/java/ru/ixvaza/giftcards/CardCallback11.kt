/*
 * Holds one card; invoking this with no arguments hands it to onCard.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardCallback11(
    private val onCard: (GiftCard) -> Unit,
    private val card: GiftCard,
) : () -> Unit {
    override fun invoke() {
        onCard(card)
    }
}
