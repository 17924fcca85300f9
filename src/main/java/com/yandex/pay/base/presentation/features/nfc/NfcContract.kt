/*
 * Registers a fragment-result listener that hands a parcelled card number and date to the given
 * callback.
 */
package com.yandex.pay.base.presentation.features.nfc

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener

public fun Fragment.listenNfcResult(cardDetected: (NfcResult) -> Unit) {
    setFragmentResultListener("nfc_fragment_request_key") { _, bundle ->
        runCatching {
            // A missing entry or any exception, including one thrown by the callback, is
            // swallowed, and the callback is not called.
            bundle.getParcelable<NfcResult>("nfc_fragment_bundle_key")?.let { nfcWith ->
                cardDetected(nfcWith)
            }
        }
    }
}
