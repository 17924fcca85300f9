/*
 * Returns a copy of the bound card with the phone run through PhoneFormatter.format and any
 * earlier phone error cleared.
 */
package ru.ixvaza.giftcards

import phone.PhoneFormatter
import ru.ixvaza.giftcards.model.GiftCard

class CardPhoneLambda(
    private val card: GiftCard.DigitalCard,
    private val phone: String
): (GiftCard) -> GiftCard?{
    override fun invoke(it: GiftCard) = card.copy(
        phone = PhoneFormatter.format(phone),
        phoneError = ""
    )
}
