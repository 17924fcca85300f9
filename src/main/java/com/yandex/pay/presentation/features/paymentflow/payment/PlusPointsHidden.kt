/*
 * No-argument factory that always returns the Hidden plus points state.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import qn.PlusPointsState

object PlusPointsHidden : () -> PlusPointsState {

    override fun invoke(): PlusPointsState {
        return PlusPointsState.Hidden
    }
}
