/*
 * Verifies a pending card binding: it wraps the binding id in a request, sends it with the user's
 * login and OAuth token, and returns the response's card id as parameters for checking the
 * binding. The dispatchers and the three overrides go to BackendUseCase.
 */
package com.yandex.pay.base.network.usecases.cardbinding

import auth.AuthFacade
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import dto.VerifyCardBindingRequest
import dto.VerifyCardBindingResponse
import params.CardBindingCheckParams
import params.VerifyCardBindingParams
import pq.CoroutineDispatchers
import trust.TrustEnvironment
import userdetails.GetUserDetailsUseCase
import verification.VerifyCardBindingApi

internal class BackendVerifyCardBindingUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: VerifyCardBindingApi,
    private val authFacade: AuthFacade,
    private val userDetailsUseCase: GetUserDetailsUseCase,
    private val trustEnvironment: TrustEnvironment,
) : BackendUseCase<VerifyCardBindingParams, VerifyCardBindingRequest, VerifyCardBindingResponse, CardBindingCheckParams>(dispatchers) {

    override fun buildRequest(params: VerifyCardBindingParams): VerifyCardBindingRequest = VerifyCardBindingRequest(
        bindingId = params,
    )

    /**
     * Throws NullPointerException when the response carries no cardId.
     */
    override fun parseResponse(response: VerifyCardBindingResponse): CardBindingCheckParams =
        CardBindingCheckParams(response.cardId!!)

    override suspend fun performRequest(request: VerifyCardBindingRequest): Result<VerifyCardBindingResponse> {
        // The token is checked before the login, so an unauthorized user fails with
        // IllegalStateException without fetching user details.
        val token = when (val state = authFacade.state.value) {
            is AuthFacade.AuthState.AuthStateAuthorized -> state.token
            is AuthFacade.AuthState.AuthStateUnauthorized -> error("empty oauth token")
        }
        // A failed user-details lookup is thrown here, while the verify call's own errors come
        // back as a failed Result.
        val login = userDetailsUseCase.execute(Unit).getOrThrow().login
        return api.verify(
            login = login,
            token = token,
            trustEnvironmentConfig = trustEnvironment.config,
            request = request,
        )
    }
}
