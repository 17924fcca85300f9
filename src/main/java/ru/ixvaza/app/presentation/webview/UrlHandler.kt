/*
 * Passes the given Uri straight to the fragment's handleUrl method.
 */
package ru.ixvaza.app.presentation.webview

import android.net.Uri

internal class UrlHandler(private val receiver: WebViewFragment): (Uri) -> Unit {
    override fun invoke(p1: Uri) = receiver.handleUrl(p1)
}
