/*
 * Exposes NFC reader state as a StateFlow and scan results as a shared flow; start and stop switch
 * both the scanning flag and the state, and results pass only while scanning with a collector
 * present.
 */
package com.yandex.pay.base.presentation.features.nfc.tools

import androidx.lifecycle.DefaultLifecycleObserver
import com.yandex.pay.base.presentation.features.nfc.NfcResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import nfcstate.State
import ui.NfcHardwareContract

/**
 * Stand-in for the device's NFC card reader of the payment sheet: this host has no NFC hardware,
 * so the reader counts as present and on, and a scan started here reads no card (a test may hand
 * one to [onCardRead]).
 */
internal class NfcController : DefaultLifecycleObserver, NfcHardwareContract {
    /**
     * No replay: a collector sees only results emitted after it subscribes, and the one-slot
     * buffer lets tryEmit succeed without suspending.
     */
    private val results = MutableSharedFlow<NfcResult>(extraBufferCapacity = 1)
    /**
     * Starts inactive, so a fresh controller reports the reader on but not scanning.
     */
    private val state = MutableStateFlow(State.EnabledInactive)
    var isScanning = false
        private set

    override fun isNfcSupported() = true

    fun start() {
        isScanning = true
        state.value = State.EnabledActive
    }

    fun stop() {
        isScanning = false
        state.value = State.EnabledInactive
    }

    fun stateFlow(): StateFlow<State> = state

    fun resultFlow(): Flow<NfcResult> = results

    /** A card held to the reader: true when a running scan read it (none reads it before the scan listens). */
    fun onCardRead(result: NfcResult): Boolean =
        isScanning && results.subscriptionCount.value > 0 && results.tryEmit(result)
}
