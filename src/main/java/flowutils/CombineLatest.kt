package flowutils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** combine of five flows: [transform] runs with the latest value of each once all have emitted, and again on every new value. */
fun <T1, T2, T3, T4, T5, R> combineLatest(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    transform: suspend (T1, T2, T3, T4, T5) -> R,
): Flow<R> = combine(flow1, flow2, flow3, flow4, flow5, transform)
