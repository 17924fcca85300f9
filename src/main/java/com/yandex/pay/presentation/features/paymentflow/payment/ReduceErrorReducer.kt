/*
 * Sets hasConnections to false on the bottom bar; reduceError applies it for a missing-network
 * exception, and the button state and status stay unchanged.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import paymentstate.PaymentState
import store.ReducerScope

internal object ReduceErrorReducer : (ReducerScope<PaymentState>) -> PaymentState {
    override fun invoke(scope: ReducerScope<PaymentState>) = scope.state.copy(
        bottomBar = scope.state.bottomBar.copy(
            hasConnections = false
        )
    )
}
