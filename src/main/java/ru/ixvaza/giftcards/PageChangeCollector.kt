/*
 * Suspending collector that takes an emitted page index, reads provider.cards at that index, and
 * reports that card.
 */
package ru.ixvaza.giftcards

import cardlist.CardListProvider
import ru.ixvaza.giftcards.model.GiftCard

internal class PageChangeCollector(
    private val onCardChanged: (GiftCard) -> Unit,
    private val provider: CardListProvider,
) : suspend (Int) -> Unit {
    override suspend fun invoke(value: Int) {
        onCardChanged(provider.cards[value])
    }
}
