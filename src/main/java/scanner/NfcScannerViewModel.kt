/*
 * Logs each step of the NFC scanner to analytics, and closes the scanner screen on any exit.
 */
package scanner

import androidx.lifecycle.ViewModel
import fp.Router
import rp.Metrica

/**
 * The view model of the add-card form's NFC card scanner (NfcScannerFragment): the screen closes
 * when a card is read, on back, close or cancel; what the reader does is reported to analytics.
 */
internal class NfcScannerViewModel(
    private val router: Router,
    private val metrica: Metrica,
) : ViewModel() {

    /**
     * Scanning closes the screen under its own analytics event, like cancel and a read card do.
     */
    fun scan() = close("nfc_scanner_closed")

    fun cancel() = close("nfc_scanner_cancelled")

    /** A card was read: its number is already the form's result, the scanner closes. */
    fun onNfcResult() = close("nfc_scanner_card_read")

    /**
     * These three only log, and leave the screen open.
     */
    fun openSettings() = metrica.logEvent("nfc_scanner_settings_opened")

    fun setNfcEnabled(enabled: Boolean) = metrica.logEvent("nfc_scanner_nfc_enabled=$enabled")

    fun startScanning() = metrica.logEvent("nfc_scanner_scanning")

    /**
     * Logs the event before navigating back, so every close is recorded even though the screen is
     * leaving.
     */
    private fun close(event: String) {
        metrica.logEvent(event)
        router.navigateBack()
    }
}
