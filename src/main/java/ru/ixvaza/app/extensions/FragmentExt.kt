/*
 * Adapts activity keyboard helpers, lifecycle-bound collection and a WebView check to fragments;
 * the keyboard calls do nothing while the fragment has no activity.
 */
package ru.ixvaza.app.extensions

import android.content.pm.PackageManager
import android.util.AndroidRuntimeException
import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import app.extensions.hideKeyboard
import kotlinx.coroutines.CoroutineScope

fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

fun Fragment.hideKeyboard(view: View) {
    activity?.hideKeyboard(view)
}

/**
 * Restarts block each time the view reaches STARTED and cancels it on STOP; viewLifecycleOwner
 * throws without a view, so call between onCreateView and onDestroyView.
 */
fun Fragment.repeatOnViewStarted(block: suspend CoroutineScope.() -> Unit) = viewLifecycleOwner.lifecycleScope.launch {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
}

/**
 * Needs an attached context; returns true only when the feature flag is present and CookieManager
 * loads without an AndroidRuntimeException.
 */
fun Fragment.hasWebViewSupport(): Boolean {
    var result = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
    // CookieManager throws when WebView cannot be loaded
    try {
        CookieManager.getInstance()
    } catch (androidRuntimeException: AndroidRuntimeException) {
        result = false
    }
    return result
}
