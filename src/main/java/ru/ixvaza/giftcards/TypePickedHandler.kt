/*
 * Holds a card and forwards it with each picked GiftType to onType, as a one-argument listener.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.GiftCard

internal class TypePickedHandler(
    private val onType: (GiftCard, GiftType) -> Unit,
    private val card: GiftCard,
) : (GiftType) -> Unit {
    override fun invoke(type: GiftType) {
        onType(card, type)
    }
}
