/*
 * Checks a card binding by polling the backend with the current OAuth token until the handler sees
 * an authorized result, at which point one Unit is emitted. The flow is cold, so the token is read
 * and polling starts anew on each collection, and the io dispatcher is handed to FlowUseCase.
 */
package com.yandex.pay.base.network.usecases.cardbinding

import auth.AuthFacade
import binding.BackendApi
import dto.CheckCardBindingRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import params.CardBindingCheckParams
import pq.CoroutineDispatchers
import trust.TrustEnvironment
import usecase.FlowUseCase

internal class BackendCheckCardBindingUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val api: BackendApi,
    private val authFacade: AuthFacade,
    private val trustEnvironment: TrustEnvironment,
) : FlowUseCase<CardBindingCheckParams, Unit>(coroutineDispatchers.ioDispatcher) {

    override fun run(params: CardBindingCheckParams): Flow<Unit> = flow {
        // The token is taken from the auth state at collection time, and an unauthorized state
        // throws IllegalStateException inside the flow, so nothing is polled.
        val token = when (val state = authFacade.state.value) {
            is AuthFacade.AuthState.AuthStateAuthorized -> state.token
            is AuthFacade.AuthState.AuthStateUnauthorized -> error("empty oauth token")
        }
        val checkBindingRequest = CheckCardBindingRequest(bindingId = params)
        // The handler emits into this flow, so the collector gets one Unit once the card is authorized.
        val handler = CardBindingPollingHandler(this)
        // getOrThrow rethrows a failed poll to the collector instead of letting the flow end
        // quietly without a Unit.
        api.poll(token, trustEnvironment.config, checkBindingRequest, handler).getOrThrow()
    }
}
