/*
 * Runs one request through the api's network facade and turns the response into a SuccessBody or a
 * thrown error. The body is read once as a string and decoded by the api's serializer, and the
 * ApiResponse wrapper is unpacked to its data.
 */
package com.yandex.pay.core.network.api.pay

import com.yandex.pay.core.network.exceptions.NetworkException
import errors.ErrorBody
import kotlin.reflect.typeOf
import requests.BaseRequest
import responses.ApiResponse
import responses.SuccessBody

/**
 * Request block passed to polling: runs one request and decodes its response.
 */
internal class YPayApiImplPollingBlock(
    private val api: YPayApiImpl,
    private val request: BaseRequest,
) {

    suspend operator fun invoke(): SuccessBody {
        val response = api.networkFacade.executeRequest(
            request = request,
            name = api.networkName,
        )

        // A missing body throws EmptyBodyException before the status is checked, so an error
        // response with no body ends up as this exception.
        val successBody = response.body()
            ?: throw NetworkException.EmptyBodyException(
                responseCode = response.code(),
                responseMessage = response.message(),
            )

        if (!response.isSuccessful) {
            val error: ApiResponse<ErrorBody> = api.serializer.deserialize(
                successBody.string(),
                typeOf<ApiResponse<ErrorBody>>(),
            )
            // The decoded ErrorBody is thrown directly, so it must be a Throwable.
            throw error.data
        }

        val result: ApiResponse<SuccessBody> = api.serializer.deserialize(
            successBody.string(),
            typeOf<ApiResponse<SuccessBody>>(),
        )
        return result.data
    }

}
