/*
 * Ends loading and puts the list state into a shown error holding the given error state.
 */
package ru.ixvaza.giftcards

import errors.ErrorState
import state.CardListProvider

class ShowNominalsError(
    private val error: ErrorState
) : suspend (CardListProvider) -> CardListProvider {
    override suspend fun invoke(state: CardListProvider): CardListProvider = state.copy(
        isLoading = false,
        error = CardListProvider.Error.Shown(error),
    )
}
