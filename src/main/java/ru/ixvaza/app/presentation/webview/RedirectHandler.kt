/*
 * Passes the given string straight to the fragment's onRedirectCalled method.
 */
package ru.ixvaza.app.presentation.webview

internal class RedirectHandler(private val receiver: WebViewFragment): (String) -> Unit {
    override fun invoke(p1: String) = receiver.onRedirectCalled(p1)
}
