/*
 * Declares the single question the SDK asks of the device's NFC hardware.
 */
package ui

/** The device's NFC hardware as the SDK asks about it. */
internal interface NfcHardwareContract {
    fun isNfcSupported(): Boolean
}
