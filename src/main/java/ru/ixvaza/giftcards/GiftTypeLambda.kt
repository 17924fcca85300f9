/*
 * Returns a copy of the bound card with the chosen gift type and the quantity reset to one.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.GiftCard

class GiftTypeLambda(
    private val card: GiftCard.DigitalCard,
    private val type: GiftType
) : (GiftCard) -> GiftCard?{
    override fun invoke(it: GiftCard) = card.copy(quantity = 1, type = type)
}
