/*
 * Moves the payment status to fingerprinting and passes on the url and payload given at
 * construction; the bottom bar and other fields stay untouched.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import paymentstate.PaymentState
import paymentstate.PaymentStatus
import store.ReducerScope

internal class FingerprintingReducer(
    private val url: String,
    private val payload: String
) : (ReducerScope<PaymentState>) -> PaymentState {
    override fun invoke(scope: ReducerScope<PaymentState>) = scope.state.copy(
        status = PaymentStatus.Fingerprinting(url, payload)
    )
}
