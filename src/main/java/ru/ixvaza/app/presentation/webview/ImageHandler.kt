/*
 * Passes the given string straight to the fragment's onImageCalled method.
 */
package ru.ixvaza.app.presentation.webview

internal class ImageHandler(private val receiver: WebViewFragment): (String) -> Unit {
    override fun invoke(p1: String) = receiver.onImageCalled(p1)
}
