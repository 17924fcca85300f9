/*
 * Applies ThreeDSChallengeReducer to the store, which returns the status to idle with an enabled
 * pay button.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.core.mvi.components.reduce
import paymentstate.PaymentState
import store.StoreScope

internal suspend fun StoreScope<PaymentState, *>.reduceThreeDSChallenge() {
    reduce(ThreeDSChallengeReducer)
}
