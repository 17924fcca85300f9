/*
 * Sets the list state to loading and clears any previous error.
 */
package ru.ixvaza.giftcards

import state.CardListProvider

class SetNominalsLoading : suspend (CardListProvider) -> CardListProvider {
    override suspend fun invoke(state: CardListProvider): CardListProvider = state
        .copy(isLoading = true, error = null)
}
