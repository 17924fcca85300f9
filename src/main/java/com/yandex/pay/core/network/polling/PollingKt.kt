/*
 * Starts a Polling run with a monotonic time mark taken now, so the timeout counts from this call.
 */
package com.yandex.pay.core.network.polling

import kotlin.time.TimeSource
import options.PollingOptions

internal suspend fun <T> startPolling(
    pollFunc: suspend () -> T,
    nextStep: suspend (T) -> PollingStep,
    pollingOptions: PollingOptions
): Result<T> {
    val timeMark = TimeSource.Monotonic.markNow()
    return Polling(pollFunc, nextStep, pollingOptions, timeMark)
        .poll()
}
