/*
 * Invokes the fragment's onNoInternetCalled each time this function value runs.
 */
package ru.ixvaza.app.presentation.webview

internal class NoInternetHandler(private val receiver: WebViewFragment): () -> Unit {
    override fun invoke() = receiver.onNoInternetCalled()
}
