/*
 * Forwards a WebView and its string argument to the fragment's onPageFinished without changing
 * either.
 */
package ru.ixvaza.app.presentation.webview

import android.webkit.WebView

internal class PageFinishedHandler(private val receiver: WebViewFragment): (WebView, String) -> Unit {
    override fun invoke(p1: WebView, p2: String) = receiver.onPageFinished(p1, p2)
}
