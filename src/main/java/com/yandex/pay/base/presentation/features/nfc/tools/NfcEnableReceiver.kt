/*
 * Tracks whether the device's NFC adapter is enabled by listening for adapter state broadcasts and
 * publishing the result as a Boolean StateFlow. Register the receiver with the filter from
 * createIntentFilter. onReceive maps ON and TURNING_ON to true, and OFF and TURNING_OFF to false.
 * Each emission is launched in the scope given to setCoroutineScope, so broadcasts that arrive
 * before that call or after clearCoroutineScope are dropped, and the flow keeps its last value.
 */
package com.yandex.pay.base.presentation.features.nfc.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NfcEnableReceiver(enabled: Boolean) : BroadcastReceiver() {

    /**
     * Seeded from the constructor, so collectors get a state before any broadcast arrives;
     * emitting an unchanged value does not notify them again.
     */
    private val mutableFlow: MutableStateFlow<Boolean> = MutableStateFlow(enabled)

    private val flow: StateFlow<Boolean> = mutableFlow

    private var coroutineScope: CoroutineScope? = null

    fun setCoroutineScope(coroutineScope: CoroutineScope) {
        this.coroutineScope = coroutineScope
    }

    fun clearCoroutineScope() {
        this.coroutineScope = null
    }

    fun getFlow(): StateFlow<Boolean> {
        return flow
    }

    companion object {
        fun createIntentFilter() = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {

            // A broadcast without the state extra defaults to STATE_OFF and publishes false.
            when (intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)) {
                NfcAdapter.STATE_OFF -> {
                    coroutineScope?.launch {
                        mutableFlow.emit(false)
                    }
                }
                NfcAdapter.STATE_TURNING_ON -> {
                    coroutineScope?.launch {
                        mutableFlow.emit(true)
                    }
                }
                NfcAdapter.STATE_ON -> {
                    coroutineScope?.launch {
                        mutableFlow.emit(true)
                    }
                }
                NfcAdapter.STATE_TURNING_OFF -> {
                    coroutineScope?.launch {
                        mutableFlow.emit(false)
                    }
                }
                else -> {}
            }
        }
    }


}
