/*
 * StartTrxUseCase mirrors FlowUseCase, with flow in place of run; the extensions let use cases
 * that take Unit be collected without passing Unit.
 */
package ri

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** A use case that observes a value as a flow, produced on [dispatcher]. */
internal abstract class StartTrxUseCase<P, R>(private val dispatcher: CoroutineDispatcher) {
    operator fun invoke(params: P): Flow<R> = flow(params).flowOn(dispatcher)

    protected abstract fun flow(params: P): Flow<R>
}

/**
 * asFlow and toFlow are the same call under two names, and both pass Unit to invoke.
 */
internal fun <R> FlowUseCase<Unit, R>.asFlow(): Flow<R> = invoke(Unit)

internal fun <R> FlowUseCase<Unit, R>.toFlow(): Flow<R> = invoke(Unit)

internal fun <R> StartTrxUseCase<Unit, R>.observe(): Flow<R> = invoke(Unit)

internal fun <R> StartTrxUseCase<Unit, R>.toFlow(): Flow<R> = invoke(Unit)

internal fun pk.GetSettingsStateFlowUseCase.settingsStateFlow(): Flow<fj.SettingsState> = flow()
