/*
 * Marks the list state as not loading, then returns what the view model's applyCardActionsOf makes
 * of it.
 */
package ru.ixvaza.giftcards

import state.CardListProvider

class SetNominalsLoaded(
    private val model: GiftCardsViewModel
) : suspend (CardListProvider) -> CardListProvider {
    override suspend fun invoke(state: CardListProvider): CardListProvider {
        val stateWithNominals = state
            .copy(isLoading = false)

        return model.applyCardActionsOf(stateWithNominals)
    }
}
