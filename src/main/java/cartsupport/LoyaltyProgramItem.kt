/*
 * Keeps at most one WebView per item, created lazily in getView and dropped in destroy.
 */
package cartsupport

import android.content.Context
import android.webkit.WebView
import network.InternetStatus

/**
 * A partner loyalty program's page: its web view is made on first use and starts loading the
 * page when the device is online.
 */
class LoyaltyProgramItem(
    private val context: Context,
    private val internetStatus: InternetStatus,
    private val url: String,
) {

    private var view: WebView? = null

    /** Whether the page was asked for: a view made while offline holds no page. */
    private var requested = false

    /**
     * A view made while offline is kept but never loads, and later calls return it unchanged. A
     * retry needs destroy followed by getView, which builds a fresh view and checks connectivity
     * again.
     */
    fun getView(): WebView = view ?: WebView(context).also { webView ->
        view = webView
        requested = internetStatus.isConnected
        if (requested) webView.loadUrl(url)
    }

    /** The view was made but its page could not be asked for (the partner programme sheet offers a retry). */
    fun isFailed(): Boolean = view != null && !requested

    /** Whether the page's web view has been made (and so holds the page or its loading). */
    fun isCached(): Boolean = view != null

    /**
     * After destroy the item can be reused: view is null, so the next getView makes a new view.
     */
    fun destroy() {
        view?.destroy()
        view = null
    }
}
