package com.yandex.pay.presentation.features.paymentflow.payment

import ep.ReducerScope
import qr.PaymentState

object DisconnectedReducer : (ReducerScope<PaymentState>) -> PaymentState {

    /**
     * Clears the bottom bar connection flag and keeps every other field of the state.
     */
    override fun invoke(scope: ReducerScope<PaymentState>): PaymentState =
        scope.state.copy(bottomBarState = scope.state.bottomBarState.copy(hasConnections = false))
}
