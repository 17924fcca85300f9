/*
 * Forwards a picker Intent and an optional WebView file callback to the fragment's
 * onImagePickerCalled, passing a null callback through unchanged.
 */
package ru.ixvaza.app.presentation.webview

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

internal class ImagePickerHandler(private val receiver: WebViewFragment): (Intent, ValueCallback<Array<Uri>>?) -> Unit {
    override fun invoke(p1: Intent, p2: ValueCallback<Array<Uri>>?) = receiver.onImagePickerCalled(p1, p2)
}
