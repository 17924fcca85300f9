/*
 * Base view model that keeps one screen state in a StateFlow and changes it only through
 * mutex-guarded reductions, while one-off effects and GiftSelection navigation commands go through
 * channels read as flows.
 */
package ru.ixvaza.compose.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.d
import navigation.GiftSelection

abstract class ComposeViewModel<S : Any>(
    initialState: S,
) : ViewModel() {

    /**
     * This is a rendezvous channel, so a send suspends until some collector of getEffects receives
     * the value.
     */
    private val effects = Channel<Any>()

    protected val mutableEffects: Channel<Any>
        get() = effects

    private val state = MutableStateFlow(initialState)

    val mutableState: StateFlow<S>
        get() = state

    /** The state as a screen collects it (the innovation categories). */
    fun observeState(): StateFlow<S> = state

    private val navigationChannel = Channel<GiftSelection>()
    /**
     * receiveAsFlow hands each command to only one collector, so several collectors split the
     * commands between them.
     */
    val navigation = navigationChannel.receiveAsFlow()
    private val mutex = Mutex()

    protected fun getValue(): S = state.value

    protected val stateValue: S
        get() = state.value

    // Reductions run one at a time so each one sees the latest state.
    protected suspend fun reduce(action: suspend S.() -> S) {
        mutex.withLock {
            val newState = state.value.action()
            // StateFlow skips a value equal to the current one, so a reduction that returns an
            // equal state notifies no collector.
            state.emit(newState)
            println(newState)
        }
    }

    fun ComposeViewModel<S>.launchReduce(
        reduce: suspend S.() -> S
    ) {
        // Returns at once; the reduction runs later in viewModelScope and is cancelled along with
        // it.
        viewModelScope.launch {
            this@launchReduce.reduce(reduce)
        }
    }

    fun getEffects(): Flow<Any> = effects.receiveAsFlow()

    protected fun navigate(navigationCommand: GiftSelection) {
        d("navigate $navigationCommand")
        // Sent from a coroutine because send suspends until the navigation flow is collected.
        viewModelScope.launch {
            navigationChannel.send(navigationCommand)
        }
    }
    protected fun navigateUp() {
        viewModelScope.launch {
            navigationChannel.send(GiftSelection.Back)
        }
    }
}
