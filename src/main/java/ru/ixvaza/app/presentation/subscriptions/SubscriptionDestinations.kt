/*
 * Builds the navigation target that opens the personal-data page in a web view, with its URL from
 * WebViewLinkManager and a vertical slide animation.
 */
package ru.ixvaza.app.presentation.subscriptions

import androidx.navigation.navOptions
import navigation.NavigationDestination
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import weblinks.WebViewLinkManager
import webview.WebViewArgs

class SubscriptionDestinations(
    private val webViewLinkManager: WebViewLinkManager,
) {

    /**
     * Each call reads the link again, so the URL is whatever the manager returns at that moment.
     */
    fun personalDataDestination() = NavigationDestination.WebView(
        WebViewArgs.create(
            pageUrl = webViewLinkManager.personalDataLink(),
            personalDataMode = true,
        ),
        navigationOptions = navOptions {
            applySlideVerticalAnim()
        }
    )
}
