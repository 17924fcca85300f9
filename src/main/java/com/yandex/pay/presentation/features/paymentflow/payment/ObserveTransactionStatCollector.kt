/*
 * Sends each processor event from a flow to the payment view model, null events included, by
 * wrapping it in an intent that calls handleStatusIntent.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.core.mvi.components.intent
import kotlinx.coroutines.flow.FlowCollector
import processor.ProcessorEvent

internal class ObserveTransactionStatCollector(private val model: PaymentViewModel) : FlowCollector<ProcessorEvent?> {

    /**
     * A flow collected with this collector sends every emission through handleStatus.
     */
    override suspend fun emit(value: ProcessorEvent?) = handleStatus(value)

    suspend fun handleStatus(event: ProcessorEvent?) {
        model.intent { model.handleStatusIntent(event) }
    }

}
