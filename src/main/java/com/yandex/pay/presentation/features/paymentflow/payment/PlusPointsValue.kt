/*
 * Factory that wraps a points count, unchanged, in the Value plus points state.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import qn.PlusPointsState

object PlusPointsValue : (Int) -> PlusPointsState {

    override fun invoke(points: Int): PlusPointsState {
        return PlusPointsState.Value(points)
    }
}
