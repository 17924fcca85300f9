/*
 * Extension that wipes a WebView's cache and form data, then removes all cookies from the
 * process-wide CookieManager and flushes that removal to storage.
 */
package app.links

import android.webkit.CookieManager
import android.webkit.WebView

fun WebView.clear() {
    clearAll()
}

private fun WebView.clearAll() {
    // Clear the cache and the saved form data
    clearCache(true)
    clearFormData()

    // Clear all the cookies
    CookieManager.getInstance().removeAllCookies(null)
    CookieManager.getInstance().flush()
}
