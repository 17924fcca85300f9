/*
 * Wraps the fragment's onBackPressed as a no-argument function value for callers.
 */
package ru.ixvaza.app.presentation.webview

internal class BackPressedHandler(private val receiver: WebViewFragment): () -> Unit {
    override fun invoke() = receiver.onBackPressed()
}
