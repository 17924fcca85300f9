/*
 * Describes a 3DS screen's state and supplies a web view wrapper that loads the bank page and
 * reports once when navigation reaches the return address; the wrapper needs setUp before getView
 * or load.
 */
package com.yandex.pay.base.presentation.confirm3ds

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes

/** What a 3DS screen's view model gives its fragment: the page's web view, and the way out. */
internal interface Confirm3DSActions {
    suspend fun createWebViewFacade(): WebViewFacade
    fun cancel()
}

/** The screen's texts (string resources; null hides the text). */
internal data class Confirm3DSParams(
    @StringRes val title: Int?,
    @StringRes val message: Int?,
    @StringRes val caption: Int?,
)

internal sealed class Confirm3DsStatus {
    /** No page yet: the bank has not asked. */
    object IdleState : Confirm3DsStatus()

    /** The bank's page at [url] ([payload] is posted to it when set); it ends by going to [returnUrl]. */
    data class CompletedState(val url: String, val payload: String?, val returnUrl: String) : Confirm3DsStatus()
}

internal data class Confirm3DSState(val description: Confirm3DSParams, val status: Confirm3DsStatus)

internal sealed class Confirm3DsSideEffect

/**
 * The web view of a bank's 3DS page: loads it and reports, once, that the page went to its return
 * address (the user has answered the bank).
 */
internal class WebViewFacade(private val onReturned: () -> Unit) {

    private var webView: WebView? = null
    private var returnUrl: String? = null
    /**
     * Set on the first matched return and never reset, so onReturned runs at most once per facade,
     * even across loads.
     */
    private var returned = false

    /**
     * The address last passed to load; redirects inside the page do not change it.
     */
    var currentUrl: String? = null
        private set

    @SuppressLint("SetJavaScriptEnabled")
    fun setUp(context: Context) {
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                // Returning true for the return address keeps the web view from loading it, while
                // other links load as usual.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    isReturn(request.url.toString())

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    // Also checked here so that a return which never passes through
                    // shouldOverrideUrlLoading, such as a posted form, still reports.
                    if (!isReturn(url)) super.onPageStarted(view, url, favicon)
                }
            }
        }
    }

    private fun isReturn(url: String): Boolean {
        // Before load there is no return address, so nothing counts as a return.
        val expected = returnUrl ?: return false
        // A prefix match, so the return address followed by a query string still counts.
        if (!url.startsWith(expected)) return false
        if (!returned) {
            returned = true
            onReturned()
        }
        return true
    }

    fun getView(): View = checkNotNull(webView) { "setUp first" }

    fun load(url: String, payload: String?, returnUrl: String) {
        // Stored before the request starts, so the first callbacks can already match it.
        this.returnUrl = returnUrl
        currentUrl = url
        val view = getView() as WebView
        // With a payload, its bytes are sent as a POST body; without one, a plain GET is made.
        if (payload != null) view.postUrl(url, payload.toByteArray()) else view.loadUrl(url)
    }

    /**
     * Later getView or load calls throw; the return address and the once-only flag are kept.
     */
    fun dispose() {
        webView?.destroy()
        webView = null
    }
}

/** Makes the web view of a 3DS page; [onReturned] runs when the page is done. */
internal class WebViewFacadeProvider {
    fun getWebViewFacade(onReturned: () -> Unit): WebViewFacade = WebViewFacade(onReturned)
}
