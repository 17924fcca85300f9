/*
 * Calls pollFunc repeatedly until nextStep answers Done and returns that response; poll wraps
 * everything in runCatching, so the timeout exception or any pollFunc failure comes back as a
 * failed Result.
 */
package com.yandex.pay.core.network.polling

import kotlinx.coroutines.delay
import options.PollingOptions
import kotlin.time.TimeMark

internal class Polling<T>(
    private val pollFunc: suspend () -> T,
    private val nextStep: suspend (T) -> PollingStep,
    private val pollingOptions: PollingOptions,
    private val startTimeMark: TimeMark
) {

    suspend fun poll(): Result<T> = runCatching {
        poll(0)
    }

    private suspend fun poll(attempt: Int): T {
        val response = pollFunc()
        return when (nextStep(response)) {
            PollingStep.Retry -> retry(attempt + 1)
            PollingStep.Done -> response
        }
    }

    // Gives up once the elapsed time since the start exceeds the configured timeout
    private suspend fun retry(attempt: Int): T {
        // The check runs before sleeping, so polling can overrun the timeout by one interval plus
        // a poll.
        if (startTimeMark.elapsedNow() > pollingOptions.timeout) {
            throw PollingException("Timeout reached")
        }
        delay(pollingOptions.retryInterval)
        return poll(attempt)
    }
}
