/*
 * A no-argument callback that sends the Refresh action to the view model.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction

internal class RefreshHandler(
    private val model: GiftCardsViewModel,
) : () -> Unit {

    override fun invoke() {
        model.handleAction(GiftCardsAction.Refresh)
    }
}
