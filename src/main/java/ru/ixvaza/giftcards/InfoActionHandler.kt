/*
 * Sends a GiftCardInfoAction, together with the card taken from an Info content, to
 * GiftCardsViewModel.handleAction as an InfoActionSelected action.
 */
package ru.ixvaza.giftcards

import contract.CardListProvider
import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCardInfoAction

internal class InfoActionHandler(
    private val model: GiftCardsViewModel,
    private val content: CardListProvider.Content,
) : (GiftCardInfoAction) -> Unit {

    override fun invoke(action: GiftCardInfoAction) {
        handleInfoAction(action)
    }

    /**
     * The cast runs on every invoke, not at construction, so content must be
     * CardListProvider.Content.Info or each call throws ClassCastException.
     */
    private fun handleInfoAction(action: GiftCardInfoAction) =
        model.handleAction(
            action = GiftCardsAction.InfoActionSelected(
                action = action,
                item = (content as CardListProvider.Content.Info).card,
            )
        )
}
