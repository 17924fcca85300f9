/*
 * Fragment helpers that derive a release package name, forward keyboard calls to the host
 * activity, and check WebView availability.
 */
package app.extensions

import android.content.pm.PackageManager
import android.util.AndroidRuntimeException
import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.Fragment

fun Fragment.getReleasePackageName(): String {
    // Removes every ".develop" in the package name, e.g. "a.b.develop" gives "a.b".
    return requireContext().packageName.replace(".develop", "")
}

fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

fun Fragment.hideKeyboardFrom(view: View) {
    activity?.hideKeyboard(view)
}

fun Fragment.hideKeyboardFromAt(view: View, flags: Int = 0) {
    activity?.showKeyboard(view, flags)
}

/** Проверить поддерживается ли WebView */
fun Fragment.isWebViewSupported(): Boolean {
    var isSupported = requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
    // A device may report the WebView feature yet fail here, so a thrown AndroidRuntimeException
    // also yields false.
    try {
        CookieManager.getInstance()
    } catch (e: AndroidRuntimeException) {
        isSupported = false
    }
    return isSupported
}
