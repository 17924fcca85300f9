/*
 * Sends a from/to index pair, with the nominal option taken from a Range content, to
 * GiftCardsViewModel.handleAction as a SelectedRange action.
 */
package ru.ixvaza.giftcards

import contract.CardListProvider
import contract.GiftCardsAction

internal class SelectedRangeHandler(
    private val model: GiftCardsViewModel,
    private val content: CardListProvider.Content,
) : (Int, Int) -> Unit {

    override fun invoke(from: Int, to: Int) {
        dispatchSelectedRange(from, to)
    }

    /**
     * Requires content to be CardListProvider.Content.Range, or the cast throws on each call; from
     * and to are forwarded without being compared or checked.
     */
    private fun dispatchSelectedRange(from: Int, to: Int) = model.handleAction(
        action = GiftCardsAction.SelectedRange(
            cardNominalOption = (content as CardListProvider.Content.Range).card,
            fromIndex = from,
            toIndex = to,
        )
    )
}
