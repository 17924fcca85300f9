package ru.ixvaza.repo.shared

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import navigation.GiftSelection

abstract class BaseViewModel : ViewModel() {

    /**
     * Rendezvous channel: each send suspends until a collector of navigationFlow takes the event,
     * and receiveAsFlow gives each event to one collector only.
     */
    private val channel = Channel<Any>()
    val navigationFlow: Flow<Any> = channel.receiveAsFlow()

    /**
     * Sending inside viewModelScope keeps callers from suspending; a pending send is dropped if
     * the scope is cancelled.
     */
    protected fun navigate(navigationCommand: GiftSelection) {
        Log.e("debug", "navigate $navigationCommand")
        viewModelScope.launch {
            channel.send(navigationCommand)
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            channel.send(GiftSelection.Back)
        }
    }

    /**
     * With the default capacity of 1, one state is buffered before send suspends.
     */
    protected fun <T> createLoadableChannel(capacity: Int = 1): Channel<UiState<T>> =
        Channel(capacity)

    protected fun <T> createStateFlow(): MutableStateFlow<UiState<T>> = MutableStateFlow(UiState.loading())

    /**
     * Each state from loadData passes through combine with the timer signal, which is discarded,
     * and is written as the new value.
     */
    protected fun <T> MutableStateFlow<UiState<T>>.launchLoadData(refresh: Boolean = false,
                                                                  block: suspend () -> T): Job =
        viewModelScope.launch {
            // With refresh set, nothing is published before 600 ms have passed
            combine(loadData(block), flow {
                if (refresh) {
                    delay(600)
                }
                // combine emits only once both flows have emitted, so with refresh a block
                // finishing within 600 ms shows its final state, never loading.
                emit(Unit)
            }) { state, _ -> state }.collect {
                this@launchLoadData.value = it
            }
        }

    /**
     * Same pipeline as the StateFlow variant, but states are sent into the channel and suspend
     * while its buffer is full.
     */
    protected fun <T> Channel<UiState<T>>.launchLoadData(refresh: Boolean = false,
                                                         block: suspend () -> T): Job =
        viewModelScope.launch {
            // With refresh set, nothing is published before 600 ms have passed
            combine(loadData(block), flow {
                if (refresh) {
                    delay(600)
                }
                emit(Unit)
            }) { sfd, _ -> sfd }.collect { uiData ->
                this@launchLoadData.send(uiData)
            }
        }

    /**
     * Cold flow: each collection reruns block, emitting loading, then success with its result or
     * error with what it threw.
     */
    protected fun <T> loadData(block: suspend () -> T): Flow<UiState<T>> =
        flow {
            try {
                emit(UiState.loading())
                val data = block()
                emit(UiState.success(data))
            } catch (t: Throwable) {
                emit(UiState.error(t))
            }
        }

    companion object {}
}
