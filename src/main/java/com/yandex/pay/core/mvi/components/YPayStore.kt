/*
 * Runs a coroutine-based state store. Callers queue intent functions, and a coroutine in the
 * parent scope plus the config context reads them in order and starts each in its own child
 * coroutine. Every intent gets one shared IntentContext, which updates the state flow and emits
 * one-off effects.
 */
package com.yandex.pay.core.mvi.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import store.IntentContext
import store.IntentFunc
import store.Store
import store.StoreConfig

internal class YPayStore<S, E>(
    initialState: S,
    parentScope: CoroutineScope,
    private val config: StoreConfig,
) : Store<S, E> {
    private val scope: CoroutineScope = parentScope + config.context
    private val mutableState = MutableStateFlow(initialState)
    /**
     * Rendezvous capacity makes sendEffect suspend the intent until an effects collector takes the
     * value, so effects are never buffered.
     */
    private val effectChannel = Channel<E>(capacity = Channel.RENDEZVOUS)
    private val intentChannel = Channel<IntentFunc<S, E>>(capacity = Channel.UNLIMITED)

    private val updates = run {
        val updateState: suspend ((S) -> S) -> Unit = { transform ->
            // Retry until the transformed state is applied without a concurrent change
            while (true) {
                val oldValue = mutableState.value
                // Under contention the transform can run more than once for one update.
                val newValue = transform(oldValue)

                if (mutableState.compareAndSet(oldValue, newValue)) break
            }
        }

        val sendEffect: suspend (E) -> Unit = { effect -> effectChannel.send(effect) }

        IntentContext(updateState, sendEffect)
    }

    override val state: StateFlow<S> = mutableState.asStateFlow()
    override val effects: Flow<E> = effectChannel.receiveAsFlow()

    init {
        scope.launch {
            for (intent in intentChannel) {
                // A separate child coroutine keeps a suspended intent from blocking later ones, so
                // intents may finish out of order.
                launch {
                    intent.invoke(updates)
                }
            }
        }
    }

    override fun intent(intent: IntentFunc<S, E>) {
        val result = intentChannel.trySend(intent)

        // If the immediate send fails, a coroutine in config.scope takes over and suspends on send
        // instead.
        if (result.isFailure) {
            config.scope.launch { intentChannel.send(intent) }
        }
    }
}
