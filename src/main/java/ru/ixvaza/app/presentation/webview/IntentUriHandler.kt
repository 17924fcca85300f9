/*
 * Hands the given string to the fragment's handleIntent for processing.
 */
package ru.ixvaza.app.presentation.webview

internal class IntentUriHandler(private val receiver: WebViewFragment): (String) -> Unit {
    override fun invoke(p1: String) = receiver.handleIntent(p1)
}
