/*
 * Binds a backend session to the card payment method. buildRequest pairs the session params with a
 * card-typed PaymentMethodRequest, performRequest sends that body under the session id, and
 * mapResponse returns Unit because the call yields no data.
 */
package com.yandex.pay.base.network.usecases.sessionbinding

import backend.BackendApi
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import com.yandex.pay.core.network.models.paymentsheet.PaymentMethodType
import models.PaymentMethodRequest
import session.SessionParams
import pq.CoroutineDispatchers

internal class BackendSessionBindingUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: BackendApi
) : BackendUseCase<
        SessionParams,
        Unit,
        Pair<SessionParams, PaymentMethodRequest>,
        Unit>(dispatchers) {

    /**
     * The params stay in the pair beside the body so that performRequest can still read the
     * session id.
     */
    override fun buildRequest(params: SessionParams) = params to PaymentMethodRequest(
        paymentMethodType = PaymentMethodType.CARD
    )

    override suspend fun performRequest(request: Pair<SessionParams, PaymentMethodRequest>) =
        api.bindSession(request.first.sessionId, request.second)

    override fun mapResponse(response: Unit) = Unit
}
