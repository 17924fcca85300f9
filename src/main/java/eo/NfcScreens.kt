package eo

/** The key a router opens the NFC card scanner of the add-card form with. */
internal object NfcScannerScreen
