/*
 * Passes the given string straight to the fragment's onStartLoad method.
 */
package ru.ixvaza.app.presentation.webview

internal class StartLoadHandler(private val receiver: WebViewFragment): (String) -> Unit {
    override fun invoke(p1: String) = receiver.onStartLoad(p1)
}
