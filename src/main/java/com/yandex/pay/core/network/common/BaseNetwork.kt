/*
 * Turns a StartTrxUseCase into an OkHttp request and runs it as a suspending call. buildRequest
 * asks the request's encoder for a payload, builds headers from that payload and the request's own
 * map, and resolves the path and query parameters against the subclass-supplied baseUrl.
 * executeRequest enqueues the call through the Firebase performance wrapper and resumes the
 * coroutine with either the raw response or a NetworkException.
 */
package com.yandex.pay.core.network.common

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.yandex.pay.core.network.exceptions.NetworkException
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import network.Network
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import request.StartTrxUseCase
import serialization.Serializer

abstract class BaseNetwork(
    private val okHttpClient: OkHttpClient,
    private val serializer: Serializer,
) : Network {

    /**
     * This must be a parseable HTTP or HTTPS URL, because toHttpUrl throws
     * IllegalArgumentException otherwise; it is read again on every request.
     */
    abstract val baseUrl: String

    private fun addHeaders(builder: Headers.Builder, headers: Map<String, String>): Headers.Builder {
        for (key in headers.keys) {
            builder.a(key, headers[key]!!)
        }
        return builder
    }

    private fun addQueryParams(builder: HttpUrl.Builder, params: Map<String, String>): HttpUrl.Builder {
        for ((key, value) in params) {
            builder.e(key, value)
        }
        return builder
    }

    /**
     * Connection keep-alive goes in first, then the caller's headers, then Content-Type taken from
     * the body's media type, and that last step runs only when a body exists, so a request with a
     * null body gets no Content-Type.
     */
    private fun buildHeaders(contentType: RequestBody?, headers: Map<String, String>): Headers {
        val builder = Headers.Builder()
        builder.a(Header.Connection.value, "keep-alive")
        addHeaders(builder, headers)
        if (contentType != null) {
            builder.a(Header.ContentType.value, contentType.contentType().toString())
        }
        return builder.build()
    }

    private fun buildRequest(request: StartTrxUseCase): Request {
        val payload = request.encoder.buildRequestPayload(request.data, serializer)
        val headers = buildHeaders(payload.body, request.headers)
        val url = baseUrl.toHttpUrl()
            .newBuilder()
            .a(request.path)
        addQueryParams(url, payload.queryParams)
        return Request.Builder()
            .url(url.build())
            .headers(headers)
            .method(request.method.value, payload.body)
            .build()
    }

    /**
     * Any HTTP status, including error codes, resumes normally with the Response, and only
     * transport IOExceptions become OkHttpCommonException carrying the request's idempotenceId;
     * per OkHttp rules the caller must close the returned response.
     */
    override suspend fun executeRequest(request: StartTrxUseCase): Response = suspendCancellableCoroutine { cont ->
        val call = okHttpClient.newCall(buildRequest(request))
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(
                    NetworkException.OkHttpCommonException(request.idempotenceId, e.message)
                )
            }

            override fun onResponse(call: Call, response: Response) {
                cont.resume(response)
            }
        })
        // Cancel the HTTP call when the coroutine is cancelled
        cont.invokeOnCancellation {
            // runCatching keeps any exception thrown by cancel from escaping the cancellation
            // handler.
            runCatching { call.cancel() }
        }
    }

    private companion object
}
