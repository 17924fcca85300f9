/*
 * Store action that, when run, forwards the processor event captured at construction to the view
 * model's transaction handling.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import store.StoreScope
import gj.ProcessorEvent
import qr.PaymentState

class TransactionStatObserver(
    private val model: PaymentViewModel,
    private val event: ProcessorEvent,
) : suspend (StoreScope<PaymentState>) -> Unit {

    override suspend fun invoke(store: StoreScope<PaymentState>) {
        model.handleTransaction(event)
    }
}
