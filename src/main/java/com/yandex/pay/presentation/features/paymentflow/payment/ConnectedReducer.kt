package com.yandex.pay.presentation.features.paymentflow.payment

import ep.ReducerScope
import qr.PaymentState

object ConnectedReducer : (ReducerScope<PaymentState>) -> PaymentState {

    /**
     * Sets the bottom bar connection flag to true and keeps every other field of the state.
     */
    override fun invoke(scope: ReducerScope<PaymentState>): PaymentState =
        scope.state.copy(bottomBarState = scope.state.bottomBarState.copy(hasConnections = true))
}
