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

    fun getView(): WebView = view ?: WebView(context).also { webView ->
        view = webView
        if (internetStatus.isConnected) webView.loadUrl(url)
    }

    fun destroy() {
        view?.destroy()
        view = null
    }
}
