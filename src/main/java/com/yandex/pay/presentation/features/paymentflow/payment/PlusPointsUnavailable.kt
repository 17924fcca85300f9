/*
 * No-argument factory that always returns the Unavailable plus points state.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import qn.PlusPointsState

object PlusPointsUnavailable : () -> PlusPointsState {

    override fun invoke(): PlusPointsState {
        return PlusPointsState.Unavailable
    }
}
