/*
 * reduceTransactionError uses this for network connection errors: it sets the status to idle and
 * enables the pay button, and hasConnections and the other bottom bar fields stay as they were.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.base.presentation.features.payment.BottomBarState.PayButtonState
import paymentstate.PaymentState
import paymentstate.PaymentStatus
import store.ReducerScope

internal object TransactionErrorReducer : (ReducerScope<PaymentState>) -> PaymentState {
    override fun invoke(scope: ReducerScope<PaymentState>) = scope.state.copy(
        status = PaymentStatus.Idle,
        bottomBar = scope.state.bottomBar.copy(
            buttonState = PayButtonState.ENABLED
        )
    )
}
