/*
 * Removes every cookie from the app's single shared CookieManager, not one site's, then flushes
 * the cookie store to storage.
 */
package webview

import android.webkit.CookieManager
import android.webkit.WebView

/** Drops the site's cookies that the web views keep (the session ends with them). */
fun WebView.clearCookies() {
    CookieManager.getInstance().removeAllCookies(null)
    CookieManager.getInstance().flush()
}
