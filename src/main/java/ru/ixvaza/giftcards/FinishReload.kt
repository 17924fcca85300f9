/*
 * Returns a copy of the state with isRefreshing set to false.
 */
package ru.ixvaza.giftcards

import s60.CardListProvider

internal suspend fun finishReload(state: CardListProvider) = state.copy(isRefreshing = false)
