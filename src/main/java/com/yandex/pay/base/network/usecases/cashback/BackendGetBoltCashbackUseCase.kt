/*
 * Requests cashback for given parameters: prepareInput converts CashbackParams into a
 * CashbackRequest, doRequest sends it through api, and transformOutput converts the
 * CashbackResponse into a CashbackResult.
 */
package com.yandex.pay.base.network.usecases.cashback

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import jp.YPayApi as StartTrxUseCase
import kl.CashbackRequestConverter
import kl.CashbackResponseConverter
import pq.CoroutineDispatchers
import sp.CashbackRequest
import sp.CashbackResponse
import xi.CashbackParams
import xi.CashbackResult

internal class BackendGetBoltCashbackUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: StartTrxUseCase,
    private val cashbackRequestConverter: CashbackRequestConverter,
    private val cashbackResponseConverter: CashbackResponseConverter,
) : BackendUseCase<CashbackParams, CashbackResult>(dispatchers) {

    /**
     * params arrives untyped and must be the CashbackRequest built by prepareInput, because any
     * other type throws ClassCastException.
     */
    override suspend fun doRequest(params: Any): Result<CashbackResponse> =
        api.getBoltCashback(request = params as CashbackRequest)

    override fun prepareInput(params: CashbackParams): CashbackRequest = cashbackRequestConverter.convert(source = params)

    /**
     * result must be a CashbackResponse, or the cast throws.
     */
    override fun transformOutput(result: Any): CashbackResult =
        cashbackResponseConverter.convert(source = result as CashbackResponse)
}
