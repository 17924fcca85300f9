/*
 * Passes the given string straight to the fragment's onDocCalled method.
 */
package ru.ixvaza.app.presentation.webview

internal class DocHandler(private val receiver: WebViewFragment): (String) -> Unit {
    override fun invoke(p1: String) = receiver.onDocCalled(p1)
}
