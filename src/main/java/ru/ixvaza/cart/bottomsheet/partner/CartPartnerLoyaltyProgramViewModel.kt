/*
 * Keeps a state that holds a program id, a view taken from the web view cache for that id, and an
 * availability flag. setArgs stores the id and then loads, and a retry action rebuilds the view
 * and flag the same way. The state counts as unavailable when the cache entry failed or the device
 * is offline. Coroutine failures are logged and only refresh that flag.
 */
package ru.ixvaza.cart.bottomsheet.partner

import androidx.lifecycle.viewModelScope
import cartcommon.WebViewCacheHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import logging.Logger
import model.CartPartnerLoyaltyProgramAction as Action
import model.CartPartnerLoyaltyProgramState
import network.InternetStatus
import ru.ixvaza.compose.base.ComposeViewModel

class CartPartnerLoyaltyProgramViewModel(
    private val webViewCacheHolder: WebViewCacheHolder,
    private val internetStatus: InternetStatus,
) : ComposeViewModel<CartPartnerLoyaltyProgramState>(CartPartnerLoyaltyProgramState()) {

    // Logs the failure and refreshes the availability flag in the state.
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        viewModelScope.launch {
            e.printStackTrace()
            Logger.logError(e)
            val unavailable = isUnavailable
            reduce { copy(isUnavailable = unavailable) }
        }
    }
    private val state: CartPartnerLoyaltyProgramState get() = getValue()

    /**
     * Recomputed on every read from the current state id, so it follows later cache and network
     * changes.
     */
    private val isUnavailable: Boolean
        get() = webViewCacheHolder.getCache(state.id).isFailed() || internetStatus.isOffline

    fun dispatchAction(action: Action) {
        when (action) {
            // Retry fetches the view again and recomputes availability, just as the first load
            // does.
            Action.RetryButtonClick -> handleRetryClicked()
        }
    }

    private fun handleRetryClicked() {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                val view = webViewCacheHolder.getCache(state.id).getView()
                state.copy(view = view, isUnavailable = this@CartPartnerLoyaltyProgramViewModel.isUnavailable)
            }
        }
    }

    fun setArgs(id: Int) {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(id = id) }
        }
        // load reads the id from the state it receives in reduce, so it relies on the id update
        // above having been applied first.
        load()
    }

    private fun load() {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                val current = this
                val view = webViewCacheHolder.getCache(current.id).getView()
                current.copy(view = view, isUnavailable = this@CartPartnerLoyaltyProgramViewModel.isUnavailable)
            }
        }
    }
}
