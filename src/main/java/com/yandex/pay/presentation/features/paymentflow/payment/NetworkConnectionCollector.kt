/*
 * Turns network connection events into store reductions, so the bottom bar's connection flag
 * follows the state the monitor reports.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.core.mvi.components.reduce
import store.StoreScope
import kotlinx.coroutines.flow.FlowCollector
import np.NetworkConnectionMonitor.NetworkConnectionState
import qr.PaymentState

class NetworkConnectionCollector(
    private val store: StoreScope<PaymentState>,
    private val model: PaymentViewModel,
) : FlowCollector<NetworkConnectionState> {

    override suspend fun emit(value: NetworkConnectionState) {
        // Updated re-reads the flag from the view model, while Connected and Disconnected set it
        // directly; any other value leaves the state untouched.
        when (value) {
            NetworkConnectionState.Updated -> store.reduce(NetworkStateReducer(model))
            NetworkConnectionState.Connected -> store.reduce(ConnectedReducer)
            NetworkConnectionState.Disconnected -> store.reduce(DisconnectedReducer)
            else -> Unit
        }
    }
}
