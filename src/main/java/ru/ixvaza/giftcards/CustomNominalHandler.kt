/*
 * Binds a card to a two-argument callback so a text listener forwards the typed nominal with it.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CustomNominalHandler(
    private val onNominal: (GiftCard, String) -> Unit,
    private val card: GiftCard,
) : (String) -> Unit {
    override fun invoke(nominal: String) {
        onNominal(card, nominal)
    }
}
