/*
 * Holds a card and passes it with each received CardNominal to onNominal, so listeners need only
 * the nominal.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.GiftCard

internal class NominalSelectedHandler(
    private val onNominal: (GiftCard, CardNominal) -> Unit,
    private val card: GiftCard,
) : (CardNominal) -> Unit {
    override fun invoke(nominal: CardNominal) {
        onNominal(card, nominal)
    }
}
