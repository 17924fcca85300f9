/*
 * Returns a copy of the state with isLoading set to true.
 */
package ru.ixvaza.giftcards

import s60.CardListProvider

internal suspend fun showPhysicalPaymentLoading(state: CardListProvider) = state.copy(isLoading = true)
