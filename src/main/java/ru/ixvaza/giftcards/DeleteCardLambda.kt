/*
 * Returns null for every card it is given, and holds no state.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

object DeleteCardLambda : (GiftCard) -> GiftCard? {
    override fun invoke(it: GiftCard): GiftCard? {
        return null
    }
}
