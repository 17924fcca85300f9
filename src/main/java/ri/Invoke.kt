package ri

import kotlinx.coroutines.flow.Flow

/** A flow use case without parameters, observed as `useCase()`. */
internal operator fun <R> FlowUseCase<Unit, R>.invoke(): Flow<R> = invoke(Unit)
