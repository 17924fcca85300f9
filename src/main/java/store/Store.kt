/*
 * Declares the store contract. Callers submit intent blocks, each block runs with an IntentContext
 * that can reduce state or send side effects, and observers read the state and effects as flows.
 */
package store

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** What an intent may do: replace the state through [reduce] and send a side effect. */
class IntentContext<S, E>(
    val reduce: suspend ((S) -> S) -> Unit,
    val sideEffect: suspend (E) -> Unit,
)

/**
 * An intent is a suspending block with IntentContext as its receiver, so reduce and sideEffect are
 * called directly inside it.
 */
typealias IntentFunc<S, E> = suspend IntentContext<S, E>.() -> Unit

/** A state holder that runs intents and emits side effects (YPayStore is the implementation). */
interface Store<S, E> {
    val state: StateFlow<S>
    val effects: Flow<E>
    fun intent(intent: IntentFunc<S, E>)
}

interface StoreHolder<S, E> {
    val store: Store<S, E>
}

/** Receiver of an intent block: gives access to the store's intent context. */
class StoreScope<S, E>(val intentContext: IntentContext<S, E>)

/** Receiver of a reducer: the state being replaced. */
class ReducerScope<S>(val state: S)
