/*
 * A no-argument callback that sends the Dismiss action to the view model.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction

internal class DismissHandler(
    private val model: GiftCardsViewModel,
) : () -> Unit {

    override fun invoke() {
        model.handleAction(GiftCardsAction.Dismiss)
    }
}
