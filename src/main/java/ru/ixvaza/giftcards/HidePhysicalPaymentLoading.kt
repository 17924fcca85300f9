/*
 * Returns a copy of the state with isLoading set to false.
 */
package ru.ixvaza.giftcards

import s60.CardListProvider

internal suspend fun hidePhysicalPaymentLoading(state: CardListProvider) = state.copy(isLoading = false)
