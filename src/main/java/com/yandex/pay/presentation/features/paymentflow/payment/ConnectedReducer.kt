/*
 * Reducer that returns a copy of the payment state with the bottom bar marked as having network
 * connections.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import store.ReducerScope
import paymentstate.PaymentState

internal object ConnectedReducer : (ReducerScope<PaymentState>) -> PaymentState {

    override fun invoke(scope: ReducerScope<PaymentState>): PaymentState =
        scope.state.copy(bottomBar = scope.state.bottomBar.copy(hasConnections = true))
}
