package com.yandex.pay.core.network.polling

import clock.StartTrxUseCase
import options.PollingOptions

internal suspend fun <T> startPolling(
    pollFunc: suspend () -> T,
    nextStep: suspend (T) -> PollingStep,
    pollingOptions: PollingOptions
): Result<T> {
    // The clock starts before the first poll, so the first request's time counts toward the
    // timeout.
    val timeMark = StartTrxUseCase.markNow()
    return Polling(pollFunc, nextStep, pollingOptions, timeMark)
        .poll()
}
