/*
 * Routes a WebView's browser-side events into the app. Page console output goes to Android's log
 * at a matching priority, and video posters get a blank bitmap. File-upload requests become an
 * Intent, which is passed to the registered listener together with the WebView's result callback.
 */
package ru.ixvaza.app.presentation.webview.webviewclient

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class MyWebChromeClient : WebChromeClient() {

    /**
     * Does nothing until setFilePickerListener replaces it.
     */
    private var onFilePickerCalled: ((Intent, ValueCallback<Array<Uri>>?) -> Unit) = { _, _ -> }

    override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val logString = "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()}\n${consoleMessage.message()}"
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.TIP -> Log.v("webView", logString)
            ConsoleMessage.MessageLevel.LOG -> Log.i("webView", logString)
            ConsoleMessage.MessageLevel.WARNING -> Log.w("webView", logString)
            ConsoleMessage.MessageLevel.ERROR -> Log.e("webView", logString)
            ConsoleMessage.MessageLevel.DEBUG -> Log.d("webView", logString)
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // If the params are null or produce no Intent, the listener is not called.
        fileChooserParams?.createIntent()?.let {
            onFilePickerCalled.invoke(it, filePathCallback)
        }
        // Returning true tells the WebView that this client handles filePathCallback.
        return true
    }

    /**
     * Returns this so the call can be chained where the client is built.
     */
    fun setFilePickerListener(listener: ((Intent, ValueCallback<Array<Uri>>?) -> Unit)) : MyWebChromeClient{
        this.onFilePickerCalled = listener
        return this
    }
}
