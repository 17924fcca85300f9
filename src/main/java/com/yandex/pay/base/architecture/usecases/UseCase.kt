/*
 * Runs doExecute on the dispatcher given to the constructor; invoke switches context with
 * withContext, and execute only delegates to invoke.
 */
package com.yandex.pay.base.architecture.usecases

import contracts.UseCase2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * UseCase that performs [doExecute] on the given dispatcher.
 */
abstract class UseCase<Parameters, Result>(
    private val dispatcher: CoroutineDispatcher
) : UseCase2<Parameters, Result> {

    override suspend operator fun invoke(parameters: Parameters): Result = withContext(dispatcher) {
        doExecute(parameters)
    }

    suspend fun execute(parameters: Parameters): Result = invoke(parameters)

    /**
     * Subclasses put their work here; it already runs on the constructor's dispatcher.
     */
    protected abstract suspend fun doExecute(parameters: Parameters): Result
}
