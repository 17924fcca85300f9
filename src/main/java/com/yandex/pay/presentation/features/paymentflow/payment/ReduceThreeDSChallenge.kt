package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.core.mvi.components.reduce
import store.StoreScope

/**
 * Always applies ThreeDSChallengeReducer, regardless of the current state.
 */
internal suspend fun StoreScope.reduceThreeDSChallenge() {
    reduce(ThreeDSChallengeReducer)
}
