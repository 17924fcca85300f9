/*
 * A no-argument callback that sends the Close action to the view model.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction

internal class CloseHandler(
    private val model: GiftCardsViewModel,
) : () -> Unit {

    override fun invoke() {
        model.handleAction(GiftCardsAction.Close)
    }
}
