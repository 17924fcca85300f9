/*
 * Adapts BackendUseCase to calls with no input: prepareInput passes Unit through validateParams,
 * then doRequest casts it back to Unit and calls performRequest, which by default just calls
 * fetch.
 */
package com.yandex.pay.base.architecture.usecases

import pq.CoroutineDispatchers

/**
 * A [BackendUseCase] without any params.
 */
abstract class SimpleBackendUseCase<Result>(dispatchers: CoroutineDispatchers) : BackendUseCase<Unit, Result>(
    dispatchers = dispatchers,
) {

    protected open fun validateParams(params: Unit) {}
    protected abstract suspend fun fetch(): kotlin.Result<Any>
    protected open suspend fun performRequest(params: Unit): kotlin.Result<Any> = fetch()

    override fun prepareInput(params: Unit) = params.also(::validateParams)
    override suspend fun doRequest(params: Any) = performRequest(params as Unit)
}
