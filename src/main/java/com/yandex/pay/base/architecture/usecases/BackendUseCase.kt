package com.yandex.pay.base.architecture.usecases

import pq.CoroutineDispatchers

/**
 * UseCase for operations that interact with some backend: the input is prepared, the request is
 * performed and a successful response is transformed. Exceptions are returned as failures.
 */
abstract class BackendUseCase<Params, Result>(dispatchers: CoroutineDispatchers) : UseCase<Params, kotlin.Result<Result>>(
    dispatcher = dispatchers.io,
) {

    /**
     * Only Exception is caught, so Errors still propagate; a failed doRequest result passes
     * through map unchanged.
     */
    override suspend fun doExecute(parameters: Params): kotlin.Result<Result> = run {
        val result = try {
            val paramsAfterPreparation = prepareInput(parameters)
            val networkResult = doRequest(paramsAfterPreparation)
            // transformOutput runs only on success; if it throws, the catch turns that into a
            // failure.
            networkResult.map(::transformOutput)
        } catch (e: Exception) {
            kotlin.Result.failure<Result>(e)
        }

        result
    }

    /**
     * The returned value is what doRequest receives, so the two overrides must agree on its type.
     */
    protected abstract fun prepareInput(params: Params): Any
    protected abstract suspend fun doRequest(params: Any): kotlin.Result<Any>
    protected abstract fun transformOutput(result: Any): Result
}
