/*
 * Sends a selected index, paired with the card from a Selection content, to
 * GiftCardsViewModel.handleAction as a SelectedIndex action.
 */
package ru.ixvaza.giftcards

import contract.CardListProvider
import contract.GiftCardsAction

internal class SelectedIndexHandler(
    private val model: GiftCardsViewModel,
    private val content: CardListProvider.Content,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        dispatchSelectedIndex(index)
    }

    /**
     * Content must be CardListProvider.Content.Selection, or the cast throws on each call; the
     * index is passed without range checks.
     */
    private fun dispatchSelectedIndex(value: Int) = model.handleAction(
        action = GiftCardsAction.SelectedIndex(
            item = (content as CardListProvider.Content.Selection).card,
            index = value,
        )
    )
}
