/*
 * Converts a segment index into the card at that position in provider.cards; an index beyond the
 * list throws.
 */
package ru.ixvaza.giftcards

import cardlist.CardListProvider
import ru.ixvaza.giftcards.model.GiftCard

internal class SegmentSelectedHandler(
    private val onCardSelected: (GiftCard) -> Unit,
    private val provider: CardListProvider,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onCardSelected(provider.cards[index])
    }
}
