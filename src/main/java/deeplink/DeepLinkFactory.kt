/*
 * The target url is encoded before it is appended, so its own slashes, query and ampersands stay
 * inside the url parameter.
 */
package deeplink

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest

/** Builds the request that opens a page of the site in the web view (webview_graph's deep link). */
object DeepLinkFactory {
    private const val WEB_VIEW_LINK = "ixvaza://webview?url="

    fun create(url: String): NavDeepLinkRequest =
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(WEB_VIEW_LINK + Uri.encode(url))).build()
}
