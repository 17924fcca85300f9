/*
 * A no-argument callback that sends the Reset action to the view model.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction

internal class ResetHandler(
    private val model: GiftCardsViewModel,
) : () -> Unit {

    override fun invoke() {
        model.handleAction(GiftCardsAction.Reset)
    }
}
