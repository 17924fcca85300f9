/*
 * Marks the pay button as errored and keeps the status and every other bottom bar field of the
 * current state unchanged.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.base.presentation.features.payment.BottomBarState.PayButtonState
import paymentstate.PaymentState
import store.ReducerScope

internal object FatalErrorReducer : (ReducerScope<PaymentState>) -> PaymentState {
    override fun invoke(scope: ReducerScope<PaymentState>) = scope.state.copy(
        bottomBar = scope.state.bottomBar.copy(
            buttonState = PayButtonState.ERROR
        )
    )
}
