/*
 * Returns the payment to idle with the pay button enabled. This gives the same state change as
 * TransactionErrorReducer, and all other bottom bar fields, such as hasConnections, carry over.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.base.presentation.features.payment.BottomBarState.PayButtonState
import paymentstate.PaymentState
import paymentstate.PaymentStatus
import store.ReducerScope

internal object ThreeDSChallengeReducer : (ReducerScope<PaymentState>) -> PaymentState {
    override fun invoke(scope: ReducerScope<PaymentState>) = scope.state.copy(
        status = PaymentStatus.Idle,
        bottomBar = scope.state.bottomBar.copy(
            buttonState = PayButtonState.ENABLED
        )
    )
}
