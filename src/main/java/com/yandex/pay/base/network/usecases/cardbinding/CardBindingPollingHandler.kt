package com.yandex.pay.base.network.usecases.cardbinding

import com.yandex.pay.core.network.polling.PollingStep
import dto.PollingResult
import dto.PollingResultStatus
import kotlinx.coroutines.flow.FlowCollector

// Reports the AUTHORIZED polling result to the collector and tells the poller whether to stop or retry.
internal class CardBindingPollingHandler(
    private val collector: FlowCollector<Unit>,
) : suspend (PollingResult) -> PollingStep {

    override suspend fun invoke(result: PollingResult): PollingStep {
        // A null result or any status other than AUTHORIZED keeps polling.
        return when (result.result?.status) {
            PollingResultStatus.AUTHORIZED -> {
                collector.emit(Unit)
                // Only AUTHORIZED stops polling.
                PollingStep.Done
            }
            else -> {
                // Non-final results are not emitted, so the collector's Unit means the card is bound.
                PollingStep.Retry
            }
        }
    }
}
