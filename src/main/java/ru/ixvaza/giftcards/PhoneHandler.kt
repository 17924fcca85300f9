/*
 * Binds a card to onPhone so a phone-text listener forwards each entered string with it.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class PhoneHandler(
    private val onPhone: (GiftCard, String) -> Unit,
    private val card: GiftCard,
) : (String) -> Unit {
    override fun invoke(phone: String) {
        onPhone(card, phone)
    }
}
