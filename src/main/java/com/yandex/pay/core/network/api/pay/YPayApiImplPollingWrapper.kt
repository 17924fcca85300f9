/*
 * Wraps one request in a YPayApiImplPollingBlock and passes its invoke, the given PollingFunction
 * and the api's pollingOptions to startPolling, returning that call's Result unchanged.
 */
package com.yandex.pay.core.network.api.pay

import com.yandex.pay.core.network.polling.startPolling
import requests.BaseRequest
import responses.SuccessBody

internal class YPayApiImplPollingWrapper(
    private val api: YPayApiImpl,
    private val function: PollingFunction,
) {

    suspend operator fun invoke(request: BaseRequest): Result<SuccessBody> {
        // A new block is built for each call, so every invocation polls its own request.
        val pollingBlock = YPayApiImplPollingBlock(api, request)
        return startPolling(
            function = pollingBlock::invoke,
            pollingFunction = function,
            pollingOptions = api.pollingOptions,
        )
    }
}
