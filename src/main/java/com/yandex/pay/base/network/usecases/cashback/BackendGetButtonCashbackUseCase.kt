/*
 * Fetches a merchant's cashback multiplier, building the request from MerchantData and wrapping
 * the reply in a CashbackValue.
 */
package com.yandex.pay.base.network.usecases.cashback

import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import jp.YPayApi
import pq.CoroutineDispatchers
import sp.ButtonCashbackRequest
import sp.ButtonCashbackResponse
import xi.CashbackValue

internal class BackendGetButtonCashbackUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
) : BackendUseCase<MerchantData, CashbackValue>(dispatchers) {

    /**
     * params must be the ButtonCashbackRequest built by prepareInput, since the cast fails on any
     * other type.
     */
    override suspend fun doRequest(params: Any): Result<Any> =
        api.getButtonCashback(params as ButtonCashbackRequest)

    /**
     * Unwraps each wrapped field to its raw value, and a missing url stays null.
     */
    override fun prepareInput(params: MerchantData) = ButtonCashbackRequest(
        id = params.id.value,
        name = params.name.value,
        url = params.url?.value,
    )

    override fun transformOutput(result: Any): CashbackValue =
        CashbackValue((result as ButtonCashbackResponse).boltCashbackMultiplier)
}
