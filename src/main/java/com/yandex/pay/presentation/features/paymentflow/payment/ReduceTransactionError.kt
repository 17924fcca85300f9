/*
 * Handles a transaction error by applying TransactionErrorReducer, but only for a network
 * connection error; any other kind of error leaves the state unchanged.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.core.mvi.components.reduce
import paymentstate.PaymentState
import store.StoreScope

internal suspend fun StoreScope<PaymentState, *>.reduceTransactionError(error: TransactionError) {
    if (error is TransactionError.ErrorNetworkConnection) {
        reduce(TransactionErrorReducer)
    }
}
