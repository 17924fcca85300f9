package ru.ixvaza.cart.bottomsheet.partner

import androidx.lifecycle.viewModelScope
import h20.WebViewCacheHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import t20.Action
import t20.StartTrxUseCase
import t30.InternetStatus
import z30.ErrorMapper

internal class CartPartnerLoyaltyProgramViewModel(
    private val webViewCacheHolder: WebViewCacheHolder,
    private val internetStatus: InternetStatus,
) : ComposeViewModel<StartTrxUseCase>(StartTrxUseCase()) {

    // Logs the failure and refreshes the availability flag in the state.
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        viewModelScope.launch {
            // The handler runs outside the failed coroutine, so the state refresh is started as a
            // new coroutine on viewModelScope.
            e.printStackTrace()
            ErrorMapper.report(e)
            reduce { it.copy(isUnavailable = isUnavailable) }
        }
    }
    private val state: StartTrxUseCase get() = getState() as StartTrxUseCase

    /**
     * Recomputed on every read: true when the cached view for the current id has failed or the
     * device is offline.
     */
    private val isUnavailable: Boolean
        get() = webViewCacheHolder.obtain(state.id).isFailed() || internetStatus.isOffline()

    /**
     * Only Retry is handled; every other action is ignored.
     */
    fun dispatchAction(action: Action) {
        when (action) {
            is Action.Retry -> handleRetryClicked()
            else -> {}
        }
    }

    private fun handleRetryClicked() {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                val view = webViewCacheHolder.obtain(state.id).getView()
                state.copy(view = view, isUnavailable = isUnavailable)
            }
        }
    }

    fun setArgs(id: Int) {
        viewModelScope.launch(exceptionHandler) {
            reduce { it.copy(id = id) }
        }
        // Launched after the coroutine that stores the id; load reads the id from the state passed
        // to reduce, not from a captured value.
        load()
    }

    private fun load() {
        viewModelScope.launch(exceptionHandler) {
            reduce { current ->
                val view = webViewCacheHolder.obtain(current.id).getView()
                current.copy(view = view, isUnavailable = isUnavailable)
            }
        }
    }
}
