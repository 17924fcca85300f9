/*
 * Takes a Fraction and packs it into a Long. setSelectedAmount unpacks that Long before passing it
 * with pagerState to updateSelectedAmount.
 */
package ru.ixvaza.giftcards

import state.ValueHolder
import unit.Fraction

class SetSelectedAmountAction(
    private val pagerState: ValueHolder
) : (Fraction) -> Unit {
    override fun invoke(selectedAmount: Fraction) {
        setSelectedAmount(selectedAmount.packedValue)
    }

    fun setSelectedAmount(amount: Long) {
        updateSelectedAmount(pagerState, Fraction.unpack(amount))
    }
}
