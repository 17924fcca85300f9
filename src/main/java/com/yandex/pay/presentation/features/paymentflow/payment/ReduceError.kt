/*
 * Picks how to show a failure: a missing-network exception only clears the bottom bar's connection
 * flag, and any other error goes to the model's showError.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.network.exceptions.NetworkException
import store.StoreScope

internal suspend fun StoreScope.reduceError(
    error: Throwable,
    model: PaymentViewModel
) {
    if (error is NetworkException.MissingNetworkException) {
        reduce(ReduceErrorReducer)
    } else {
        with(model) { showError(error) }
    }
}
