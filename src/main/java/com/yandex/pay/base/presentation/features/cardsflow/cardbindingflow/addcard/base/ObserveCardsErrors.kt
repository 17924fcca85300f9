/*
 * Logs an error's message under the AddCardViewModel tag. A null message is logged as the text
 * null.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import android.util.Log

internal suspend fun observeCardsError(error: Throwable) {
    Log.e("AddCardViewModel", error.message.toString())
}
