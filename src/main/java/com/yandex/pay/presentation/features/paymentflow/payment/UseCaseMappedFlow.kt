/*
 * Flow wrapper that runs each value from the source through the card info use case before passing
 * it on to the collector.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nk.CardInfoUseCase

class UseCaseMappedFlow(
    private val source: Flow<Any?>,
    private val useCase: CardInfoUseCase,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(UseCaseMappingCollector(collector, useCase))
    }
}
