/*
 * Forwards each received Intent to the fragment's onAppsFlyerIntent, packaged as a function value.
 */
package ru.ixvaza.app.presentation.webview

import android.content.Intent

internal class AppsFlyerIntentHandler(private val receiver: WebViewFragment): (Intent) -> Unit {
    override fun invoke(p1: Intent) = receiver.onAppsFlyerIntent(p1)
}
