/*
 * Marks one nominal as selected on the bound card and clears the selection of all others,
 * branching on digital or physical card.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.GiftCard

class CardNominalLambda(
    private val card: GiftCard,
    private val nominal: CardNominal
) : (GiftCard) -> GiftCard?{

    private fun selectDigitalNominal(nominal: CardNominal, it: CardNominal) =
        it.copy(selected = it == nominal)

    private fun selectPhysicalNominal(nominal: CardNominal, it: CardNominal) =
        it.copy(selected = it == nominal)

    /**
     * The result is built from the bound card, not from the invoke argument.
     */
    override fun invoke(it: GiftCard) = when (card) {
        is GiftCard.DigitalCard -> {
            // For nominals 500, 1000 and 3000 with 1000 chosen, only 1000 ends up selected.
            val nominals = card.nominals.toMutableList()
            nominals.replaceAll { selectDigitalNominal(nominal, it) }
            // Digital cards also copy the chosen nominal's value into customNominal; physical
            // cards only change the selection.
            card.copy(
                nominals = nominals.toList(),
                customNominal = nominal.value
            )
        }
        is GiftCard.PhysicalCard -> {
            val nominals = card.nominals.toMutableList()
            nominals.replaceAll { selectPhysicalNominal(nominal, it) }
            card.copy(
                nominals = nominals.toList(),
            )
        }
    }
}
