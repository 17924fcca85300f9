package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Combines four flows into one, calling transform with the latest value of each. */
fun <T1, T2, T3, T4, R> combineFlows(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    transform: suspend (T1, T2, T3, T4) -> R,
): Flow<R> = combine(flow1, flow2, flow3, flow4, transform)
