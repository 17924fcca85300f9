/*
 * Applies InitialReducer to the store, which gives an idle status with a loading pay button.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.core.mvi.components.reduce
import paymentstate.PaymentState
import store.StoreScope

internal suspend fun StoreScope<PaymentState, *>.reduceInitial() {
    reduce(InitialReducer)
}
