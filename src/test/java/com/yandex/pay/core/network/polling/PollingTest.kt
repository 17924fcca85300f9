/*
 * Checks both exits of startPolling. With a nextStep that retries while the answer is below 3, the
 * polls answer 1, 2 and 3, and the third answer is the result. With a zero timeout and a nextStep
 * that always retries, the result is a failure holding a PollingException.
 */
package com.yandex.pay.core.network.polling

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import options.PollingOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PollingTest {

    @Test
    fun retriesUntilDoneAndGivesTheLastAnswer() = runBlocking {
        // Each poll increments the counter, so every answer equals the number of polls made so
        // far.
        var polls = 0
        val result = startPolling(
            pollFunc = { ++polls },
            nextStep = { if (it < 3) PollingStep.Retry else PollingStep.Done },
            pollingOptions = PollingOptions(timeout = 10.seconds, retryInterval = 1.milliseconds),
        )
        assertEquals(3, result.getOrNull())
    }

    @Test
    fun failsWhenTheTimeoutRunsOut() = runBlocking {
        val result = startPolling(
            pollFunc = { "pending" },
            nextStep = { PollingStep.Retry },
            pollingOptions = PollingOptions(timeout = Duration.ZERO, retryInterval = 1.milliseconds),
        )
        assertTrue(result.exceptionOrNull() is PollingException)
    }
}
