/*
 * Extracts a card's id and returns it typed as Any.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardIdSelector : (GiftCard) -> Any {
    override fun invoke(card: GiftCard): Any {
        return card.id
    }
}
