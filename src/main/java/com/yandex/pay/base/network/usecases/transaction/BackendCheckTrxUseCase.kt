/*
 * Polls the backend for a transaction's state and streams the results as ProcessorEvent values on
 * the io dispatcher. The flow's own collector is wrapped in a TrxPollingHandler and handed to
 * startPolling, so events from polling and from a failed result reach the same collector.
 */
package com.yandex.pay.base.network.usecases.transaction

import backend.BackendApi
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.core.usecases.network.transaction.TrxPollingHandler
import com.yandex.pay.core.network.exceptions.NetworkException
import errors.ErrorMapper
import flows.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import polling.CheckTrxParams
import pq.CoroutineDispatchers
import transactions.ProcessorEvent

internal class BackendCheckTrxUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val api: BackendApi,
) : UseCase<CheckTrxParams, ProcessorEvent>(coroutineDispatchers.io) {

    override fun run(params: CheckTrxParams): Flow<ProcessorEvent> = flow {
        val trxPollingHandler = TrxPollingHandler(this)
        api.startPolling(params.transactionId, trxPollingHandler)
            .onFailure { throwable ->
                when (throwable) {
                    is NetworkException -> emit(ErrorMapper.toLoadingEvent(throwable))
                    else -> emit(ProcessorEvent.LoadingEvent(TransactionError.Other(throwable)))
                }
            }
    }
}
