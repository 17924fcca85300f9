/*
 * Follows the UseCase pattern with two arguments but implements no shared interface: invoke
 * switches to the constructor's dispatcher and runs doExecute there.
 */
package com.yandex.pay.base.architecture.usecases

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** A UseCase with two parameters. */
abstract class UseCaseTwoParams<Parameters1, Parameters2, Result>(
    private val dispatcher: CoroutineDispatcher
) {

    suspend operator fun invoke(p1: Parameters1, p2: Parameters2): Result = withContext(dispatcher) {
        doExecute(p1, p2)
    }

    protected abstract suspend fun doExecute(p1: Parameters1, p2: Parameters2): Result
}
