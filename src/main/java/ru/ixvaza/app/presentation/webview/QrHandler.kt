/*
 * Invokes the fragment's onQRCalled each time this function value runs.
 */
package ru.ixvaza.app.presentation.webview

internal class QrHandler(private val receiver: WebViewFragment): () -> Unit {
    override fun invoke() = receiver.onQRCalled()
}
