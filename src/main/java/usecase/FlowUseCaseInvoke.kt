package usecase

import kotlinx.coroutines.flow.Flow
import ri.FlowUseCase

/** Runs a flow use case that takes no parameters. */
internal operator fun <R> FlowUseCase<Unit, R>.invoke(): Flow<R> = invoke(Unit)
