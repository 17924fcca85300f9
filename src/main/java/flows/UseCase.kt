/*
 * Base for use cases that build a flow in run, which callers start through invoke.
 */
package flows

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** A use case whose result is a flow, run on the given dispatcher. */
abstract class UseCase<Params, Result>(private val dispatcher: CoroutineDispatcher) {

    abstract fun run(params: Params): Flow<Result>

    /**
     * flowOn moves the emissions of run onto the dispatcher, while the collector keeps its own
     * context.
     */
    operator fun invoke(params: Params): Flow<Result> = run(params).flowOn(dispatcher)
}
