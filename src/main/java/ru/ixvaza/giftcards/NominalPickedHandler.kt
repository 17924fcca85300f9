/*
 * Fixes the card argument of a nominal callback, turning a one-argument CardNominal listener into
 * a card-aware call.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.GiftCard

internal class NominalPickedHandler(
    private val onNominal: (GiftCard, CardNominal) -> Unit,
    private val card: GiftCard,
) : (CardNominal) -> Unit {
    override fun invoke(nominal: CardNominal) {
        onNominal(card, nominal)
    }
}
