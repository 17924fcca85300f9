/*
 * Subclasses build the flow in run; invoke applies flowOn, so the upstream work runs on the
 * dispatcher while collection stays in the caller's context.
 */
package ri

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** A use case whose answer is a flow, produced on [dispatcher]. */
internal abstract class FlowUseCase<P, R>(private val dispatcher: CoroutineDispatcher) {
    operator fun invoke(params: P): Flow<R> = run(params).flowOn(dispatcher)

    protected abstract fun run(params: P): Flow<R>
}
