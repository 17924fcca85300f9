/*
 * Routes a request to the Network registered under a NetworkName and wraps its response in a
 * NetworkResult. executeRequest switches to the IO dispatcher and fails fast with
 * MissingNetworkException when offline. It throws IllegalStateException if no implementation is
 * registered for the name. After a forbidden status it asks AuthFacade to regenerate its token and
 * still returns the result.
 */
package com.yandex.pay.core.network.common

import auth.AuthFacade
import com.yandex.pay.core.network.exceptions.NetworkException
import connection.NetworkConnection
import pq.CoroutineDispatchers
import kotlinx.coroutines.withContext
import network.Network
import network.NetworkResult
import okhttp3.Response
import request.StartTrxUseCase

class NetworkFacade(
    private val dispatchers: CoroutineDispatchers,
    private val networkConnection: NetworkConnection,
    private val networks: Map<NetworkName, Network>,
    private val authFacade: AuthFacade,
) {

    private fun ensureConnected(request: StartTrxUseCase) {
        if (!networkConnection.isConnected()) {
            throw NetworkException.MissingNetworkException(request.idempotenceId)
        }
    }

    /**
     * A missing X-Request-Id header yields an empty string rather than null.
     */
    private fun getRequestId(response: Response): String {
        return response.header(Header.RequestId.value, null) ?: ""
    }

    /**
     * The requestId parameter fills idempotenceId, while the response's X-Request-Id header fills
     * requestId.
     */
    private fun createResult(response: Response, requestId: String): NetworkResult {
        return NetworkResult(
            idempotenceId = requestId,
            requestId = getRequestId(response),
            statusCode = response.code,
            isSuccessful = response.isSuccessful,
            body = response.body
        )
    }

    suspend fun executeRequest(request: StartTrxUseCase, name: NetworkName): NetworkResult {
        return withContext(dispatchers.io) {
            ensureConnected(request)
            val network = checkNotNull(networks[name]) { "implementation for $name must be provided!" }
            val response = network.executeRequest(request)

            if (response.code == RequestCode.FORBIDDEN.value) {
                // Force token regeneration on a forbidden response
                authFacade.regenerateToken()
            }
            createResult(response, request.idempotenceId)
        }
    }
}
