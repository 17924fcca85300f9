/*
 * Sends a request whose success carries no payload and reports the outcome as Result<Unit>. On a
 * failed status the body is decoded as ApiResponse<ErrorBody> and its data is thrown. On success
 * the body is only closed.
 */
package com.yandex.pay.core.network.api.pay

import com.yandex.pay.core.network.exceptions.NetworkException
import errors.ErrorBody
import kotlin.reflect.typeOf
import requests.BaseRequest
import responses.ApiResponse

internal class YPayApiImplSendRequestNoContent(
    private val api: YPayApiImpl,
) {

    /**
     * runCatching turns each exception thrown inside, including the decoded error, into a failed
     * Result instead of letting it propagate.
     */
    suspend operator fun invoke(request: BaseRequest): Result<Unit> = runCatching {
        val response = api.networkFacade.executeRequest(
            request = request,
            name = api.networkName,
        )

        if (!response.isSuccessful) {
            val errorBody = response.body()
                ?: throw NetworkException.EmptyBodyException(
                    responseCode = response.code(),
                    responseMessage = response.message(),
                )
            val error: ApiResponse<ErrorBody> = api.serializer.deserialize(
                serialized = errorBody.string(),
                type = typeOf<ApiResponse<ErrorBody>>(),
            )
            throw error.data
        }
        // Closing the unread body releases its resources, and a null body on success is not
        // treated as an error.
        response.body()?.close()
    }

}
