package com.yandex.pay.presentation.features.paymentflow.payment

import kotlinx.coroutines.flow.FlowCollector
import nk.CardInfoUseCase
import wi.CardInfo

class UseCaseMappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val useCase: CardInfoUseCase,
) : FlowCollector<Any?> {

    // Runs each incoming card through the use case and passes the result on.
    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException when the source emits anything that is not a
        // CardInfo, including null.
        val result = useCase.execute(value as CardInfo)
        downstream.emit(result)
    }
}
