/*
 * Resets the payment to its starting point: the status becomes idle and the pay button shows
 * loading, while the other bottom bar fields stay as they were.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.base.presentation.features.payment.BottomBarState.PayButtonState
import paymentstate.PaymentState
import paymentstate.PaymentStatus
import store.ReducerScope

internal object InitialReducer : (ReducerScope<PaymentState>) -> PaymentState {
    override fun invoke(scope: ReducerScope<PaymentState>) = scope.state.copy(
        status = PaymentStatus.Idle,
        bottomBar = scope.state.bottomBar.copy(
            buttonState = PayButtonState.LOADING
        )
    )
}
