/*
 * Lets WebView JavaScript show a short Android toast with the given text, using the stored
 * context.
 */
package app.web.bridge

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast

class ToastBridge(private val mContext: Context) {

    @JavascriptInterface
    fun showToast(toast: String) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
    }
}
