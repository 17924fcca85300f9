/*
 * A no-argument callback that forwards its fixed card to onCard.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardCallback5(
    private val onCard: (GiftCard) -> Unit,
    private val card: GiftCard,
) : () -> Unit {
    override fun invoke() {
        onCard(card)
    }
}
