/*
 * Starts binding a new card: buildRequest copies the card number, expiration and trust key id into
 * a request, performRequest sends it with the current OAuth token, and parseResponse turns the
 * returned card id into parameters for verifying the binding. The three overrides are the hooks
 * given to BackendUseCase.
 */
package com.yandex.pay.base.network.usecases.cardbinding

import auth.AuthFacade
import binding.BackendApi
import cards.DefaultCardUseCase
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import dto.NewCardBindingRequest
import dto.NewCardBindingResponse
import params.VerifyCardBindingParams
import pq.CoroutineDispatchers
import trust.TrustEnvironment

internal class BackendNewCardBindingUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: BackendApi,
    private val authFacade: AuthFacade,
    private val trustEnvironment: TrustEnvironment,
) : BackendUseCase<DefaultCardUseCase, NewCardBindingRequest, NewCardBindingResponse, VerifyCardBindingParams>(dispatchers) {

    override fun buildRequest(params: DefaultCardUseCase): NewCardBindingRequest = NewCardBindingRequest(
        cardNumber = params.cardNumber,
        expiration = params.expiration,
        trustKeyId = trustEnvironment.config.keyId,
        yaPaySdkVersion = trustEnvironment.environment.url,
    )

    /**
     * A response without cardId throws NullPointerException here rather than producing empty
     * parameters.
     */
    override fun parseResponse(response: NewCardBindingResponse): VerifyCardBindingParams =
        VerifyCardBindingParams(response.cardId!!)

    override suspend fun performRequest(request: NewCardBindingRequest): Result<NewCardBindingResponse> {
        // The token is read when the request is sent, and an unauthorized state throws
        // IllegalStateException before any network call.
        val token = when (val state = authFacade.state.value) {
            is AuthFacade.AuthState.AuthStateAuthorized -> state.token
            is AuthFacade.AuthState.AuthStateUnauthorized -> error("empty oauth token")
        }
        // The api's Result is returned as is, so request failures reach the caller as a failed
        // Result rather than an exception.
        return api.request(token, trustEnvironment.config, request)
    }
}
