/*
 * Logs a gift cards checkout as its number of card entries and the sum of their quantities.
 */
package giftcardsdata

import logging.d
import ru.ixvaza.giftcards.model.GiftCard

/** Analytics stand-in of the gift cards screen: the checkout is only logged. */
class GiftCardsAnalytics {
    fun trackCheckout(cards: List<GiftCard>) {
        d("gift cards checkout: ${cards.size} cards, ${cards.sumOf { it.quantity }} pieces")
    }
}
