/*
 * Closes any open dialog by copying the list state with dialog set to null.
 */
package ru.ixvaza.giftcards

import state.CardListProvider

class DropSheet : suspend (CardListProvider) -> CardListProvider {
    override suspend fun invoke(state: CardListProvider): CardListProvider = state
        .copy(dialog = null)
}
