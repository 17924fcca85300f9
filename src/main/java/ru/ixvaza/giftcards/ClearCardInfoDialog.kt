/*
 * Returns a copy of the list state with its dialog cleared to null.
 */
package ru.ixvaza.giftcards

import state.CardListProvider

class ClearCardInfoDialog : suspend (CardListProvider) -> CardListProvider {
    override suspend fun invoke(state: CardListProvider): CardListProvider = state
        .copy(dialog = null)
}
