/*
 * Declares the NFC scanner's component and its factory as single-method interfaces, so lambdas can
 * implement both.
 */
package component

import ni.ViewModelSource

/** The NFC card scanner's component: the source of its view model. */
internal fun interface NfcScannerComponent {
    fun viewModelFactory(): ViewModelSource

    fun interface Factory {
        fun create(): NfcScannerComponent
    }
}
