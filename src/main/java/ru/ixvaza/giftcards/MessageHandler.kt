/*
 * Pairs a fixed card with each message string and forwards both to onMessage.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class MessageHandler(
    private val onMessage: (GiftCard, String) -> Unit,
    private val card: GiftCard,
) : (String) -> Unit {
    override fun invoke(message: String) {
        onMessage(card, message)
    }
}
