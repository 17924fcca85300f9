/*
 * Stores a cookie in Android's shared CookieManager, suspending until the set completes, then
 * loads the cookie's URL in the fragment's WebView so that page can use it.
 */
package com.yandex.pay.presentation.features.paymentflow.onebuttonpayment

import android.webkit.CookieManager
import android.webkit.WebView
import kotlinx.coroutines.suspendCancellableCoroutine
import qr.WebViewCommand

internal class UpdateWebViewCookie constructor(
    private val cookie: WebViewCommand,
    private val fragment: OneButtonPaymentFragment,
) {

    suspend operator fun invoke() {
        // Any command other than SetCookie makes this cast throw ClassCastException to the caller.
        val cookie = cookie as WebViewCommand.SetCookie
        // Waits until the cookie manager reports the cookie as stored.
        suspendCancellableCoroutine<Unit> { continuation ->
            CookieManager.getInstance().setCookie(
                cookie.url,
                cookie.cookie,
                CookieSetCallback(continuation)
            )
        }
        // Failures while loading the page are ignored.
        runCatching {
            // If no WebView is found under this id, the call throws inside runCatching and the
            // page is not loaded.
            fragment.binding.root
                .findViewById<WebView>(OneButtonPaymentFragment.webViewId)
                .loadUrl((cookie as WebViewCommand.SetCookie).url)
        }
    }
}
