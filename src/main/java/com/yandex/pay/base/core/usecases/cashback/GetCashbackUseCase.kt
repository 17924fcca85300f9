/*
 * Streams the repository's cashback amount as an Int, using the io dispatcher.
 */
package com.yandex.pay.base.core.usecases.cashback

import kj.CashbackRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pq.CoroutineDispatchers
import ri.FlowUseCase

internal class GetCashbackUseCase(
    dispatchers: CoroutineDispatchers,
    private val cashbackRepository: CashbackRepository,
) : FlowUseCase<Unit, Int>(dispatchers.io) {

    /**
     * A null result, a null amount or non-integer text such as "12.5" becomes 0.
     */
    override fun run(params: Unit): Flow<Int> =
        cashbackRepository.observeCashback()
            .map { res -> res?.amount?.toIntOrNull() ?: 0 }
}
