/*
 * Base for view models that turns suspend loads into Result states (loading, then success or
 * error) and maps Paging refresh states onto the same type. loadData builds the state flow, and
 * the launch helpers collect it in viewModelScope, so the work ends with the view model.
 * Subclasses send navigation commands that views observe through navigation.
 */
package ru.ixvaza.app.presentation.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.SignalLiveData
import app.core.result.Result2 as Result

abstract class BaseViewModel : ViewModel() {

    companion object

    /**
     * Kept private so that views can only observe commands through navigation, while subclasses
     * push them via navigate and goBack.
     */
    private val navigationEvents = SignalLiveData<NavigationCommand>()

    val navigation: LiveData<NavigationCommand> = navigationEvents

    protected fun MutableLiveData<Result<Unit>>.applyLoadState(loadState: CombinedLoadStates) {
        // Only the source refresh state is mapped, so append and prepend loads leave the value
        // unchanged.
        when (val status = loadState.source.refresh) {
            is LoadState.NotLoading -> value = Result.success(Unit)
            is LoadState.Loading -> value = Result.loading()
            is LoadState.Error -> value = Result.error(status.error)
            else -> Unit
        }
    }

    protected fun <T> MutableLiveData<Result<T>>.launchLoadData(
            withDelay: Boolean = false,
            block: suspend () -> T
    ) = viewModelScope.launch {
        // Results are only passed on once the optional 600 ms delay has elapsed
        combine(
                loadData(block),
                flow {
                    // combine emits only after both flows have a value, so if block finishes
                    // within 600 ms, the loading state is overwritten and observers see success or
                    // error alone.
                    if (withDelay) {
                        delay(600)
                    }
                    emit(Unit)
                },
        ) { result, _ ->
            result
        }.collect { result -> this@launchLoadData.value = result }
    }

    /**
     * The same for a channel (the Yandex ID and T-Bank ID sign-in view models): each state is sent
     * to it; the states are buffered by combine, so [block] runs even while no one receives.
     */
    protected fun <T> Channel<Result<T>>.launchLoadData(block: suspend () -> T) = viewModelScope.launch {
        combine(loadData(block), flow { emit(Unit) }) { result, _ -> result }
            .collect { result -> this@launchLoadData.send(result) }
    }

    protected fun <T : Any> MutableLiveData<PagingData<T>>.launchPagingData(
            block: () -> Flow<PagingData<T>>
    ) = viewModelScope.launch {
        // cachedIn keeps loaded pages in viewModelScope, so a new collector reuses them;
        // collectLatest drops work on the previous PagingData when a newer one arrives.
        block()
                .cachedIn(viewModelScope)
                .collectLatest { this@launchPagingData.value = it }
    }

    protected fun <T> loadData(block: suspend () -> T): Flow<Result<T>> = flow {
        // On failure, loading is followed by error, and success is never emitted.
        try {
            emit(Result.loading())
            emit(Result.success(block()))
        } catch (e: Throwable) {
            emit(Result.error(e))
        }
    }

    protected fun navigate(navigationCommand: NavigationCommand) {
        navigationEvents.value = navigationCommand
    }

    fun goBack() {
        navigationEvents.value = NavigationCommand.BackCommand
    }
}
