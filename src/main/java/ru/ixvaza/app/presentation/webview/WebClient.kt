/*
 * A WebViewClient subclass that overrides nothing, so all default WebView behavior applies.
 */
package ru.ixvaza.app.presentation.webview

import android.webkit.WebViewClient

internal class WebClient : WebViewClient()
