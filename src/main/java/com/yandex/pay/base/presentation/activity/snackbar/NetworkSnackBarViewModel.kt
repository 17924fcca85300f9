/*
 * Reduces connection events into one flag, isNetworkAvailable, which starts as true so the
 * snackbar stays hidden until a loss is reported. Construction launches a collector on
 * networkConnection.state inside an intent. startObserving and stopObserving only toggle the
 * connection observer, and the controller calls them from onResume and onPause.
 */
package com.yandex.pay.base.presentation.activity.snackbar

import dp.CardInputViewModelContract
import store.StoreConfig
import fp.Router
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import network.NetworkConnection
import network.NetworkConnectionObserver
import ni.ViewModelSource

internal class NetworkSnackBarViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val networkConnectionObserver: NetworkConnectionObserver,
    private val networkConnection: NetworkConnection
) : CardInputViewModelContract<NetworkSnackBarState, Nothing>(
    initialState = NetworkSnackBarState(isNetworkAvailable = true),
    storeConfig = storeConfig,
    router = router
) {

    interface Dependencies : ViewModelSource.Dependencies

    /**
     * Collection starts at construction, not when the controller calls startObserving.
     */
    init {
        initViewModel()
    }

    private fun initViewModel() {
        intent {
            networkConnection.state.collect {
                when (it) {
                    // Changed carries no value, so the current status is read from isConnected at
                    // the moment the event is handled.
                    NetworkConnection.State.Changed -> reduce {
                        state.copy(isNetworkAvailable = networkConnection.isConnected)
                    }
                    NetworkConnection.State.Connected -> reduce {
                        state.copy(isNetworkAvailable = true)
                    }
                    NetworkConnection.State.Disconnected -> reduce {
                        state.copy(isNetworkAvailable = false)
                    }
                }
            }
        }
    }

    fun stopObserving() {
        networkConnectionObserver.stop()
    }

    fun startObserving() {
        networkConnectionObserver.start()
    }
}
