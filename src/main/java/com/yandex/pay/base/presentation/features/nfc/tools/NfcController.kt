package com.yandex.pay.base.presentation.features.nfc.tools

import androidx.lifecycle.DefaultLifecycleObserver
import com.yandex.pay.base.presentation.features.nfc.NfcResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Stand-in for the device's NFC card reader of the payment sheet: this host has no NFC hardware,
 * so a scan started here reads no card (a test may hand one to [onCardRead]).
 */
internal class NfcController : DefaultLifecycleObserver {
    private val results = MutableSharedFlow<NfcResult>(extraBufferCapacity = 1)
    var isScanning = false
        private set

    fun start() {
        isScanning = true
    }

    fun stop() {
        isScanning = false
    }

    fun resultFlow(): Flow<NfcResult> = results

    fun onCardRead(result: NfcResult) {
        if (isScanning) results.tryEmit(result)
    }
}
