package com.yandex.pay.base.network.usecases.cardbinding

import com.yandex.pay.core.network.polling.PollingStep
import com.yandex.pay.core.network.polling.startPolling
import dto.PollingResult
import dto.PollingResultStatus
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import options.PollingOptions
import org.junit.Assert.assertEquals
import org.junit.Test

/** A new card's binding is polled until the bank authorizes it; every answer is reported. */
class CardBindingPollingTest {

    @Test
    fun bindingIsPolledUntilAuthorized() = runBlocking {
        var reported = 0
        val handler = CardBindingPollingHandler(FlowCollector { reported++ })
        val answers = ArrayDeque(listOf(PollingResult(null), PollingResult(PollingResult.Body(null)), PollingResult(PollingResult.Body(PollingResultStatus.AUTHORIZED))))

        val result = startPolling({ answers.removeFirst() }, handler, PollingOptions(5.seconds, 1.milliseconds))

        assertEquals(PollingResultStatus.AUTHORIZED, result.getOrThrow().result?.status)
        assertEquals(3, reported)
        assertEquals(PollingStep.Retry, handler(PollingResult(null)))
    }
}
