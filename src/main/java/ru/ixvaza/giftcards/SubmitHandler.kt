/*
 * A no-argument callback that sends the Submit action to the view model.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction

internal class SubmitHandler(
    private val model: GiftCardsViewModel,
) : () -> Unit {

    override fun invoke() {
        model.handleAction(GiftCardsAction.Submit)
    }
}
