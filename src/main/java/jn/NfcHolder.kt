/*
 * Lets payment screens reach the NFC controller their host owns.
 */
package jn

import com.yandex.pay.base.presentation.features.nfc.tools.NfcController

/** The payment sheet's host, which owns the NFC card reader. */
internal interface NfcHolder {
    fun getNfcController(): NfcController
}
