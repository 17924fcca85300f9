/*
 * Passes the given string straight to the fragment's onSbpCalled method.
 */
package ru.ixvaza.app.presentation.webview

internal class SbpHandler(private val receiver: WebViewFragment): (String) -> Unit {
    override fun invoke(p1: String) = receiver.onSbpCalled(p1)
}
