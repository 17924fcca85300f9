/*
 * Reducer that copies the bottom bar's connection flag from the view model's network state as it
 * stands when the reducer runs.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import store.ReducerScope
import qr.PaymentState

class NetworkStateReducer(
    private val model: PaymentViewModel,
) : (ReducerScope<PaymentState>) -> PaymentState {

    override fun invoke(scope: ReducerScope<PaymentState>): PaymentState =
        scope.state.copy(
            bottomBarState = scope.state.bottomBarState.copy(hasConnections = model.networkState().hasConnections)
        )
}
