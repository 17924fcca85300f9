/*
 * A no-argument callback that sends the Retry action to the view model.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction

internal class RetryHandler(
    private val model: GiftCardsViewModel,
) : () -> Unit {

    override fun invoke() {
        model.handleAction(GiftCardsAction.Retry)
    }
}
