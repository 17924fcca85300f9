/*
 * Builds navigation commands for registration: one goes to the default bottom-sheet destination
 * with no extra options, and the other opens a web view whose address comes from the injected link
 * manager.
 */
package ru.ixvaza.app.presentation.registration.bottomsheet

import androidx.navigation.navOptions
import directions.BottomSheetDirections
import directions.WebViewDirections
import navigation.NavigationCommand
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import webview.WebViewLinkManager

class RegistrationBottomSheetDestinations(
    private val webViewLinkManager: WebViewLinkManager
) {
    fun createDefaultDestination(): NavigationCommand.Navigate {
        return NavigationCommand.Navigate(
            navGraphDirections = BottomSheetDirections.actionDefault(),
        )
    }

    /**
     * Opens the personal data page in a web view with its icon shown, sliding in vertically
     * through the navOptions builder.
     */
    fun personalData(): NavigationCommand.Navigate {
        return NavigationCommand.Navigate(
            navGraphDirections = WebViewDirections.actionWebView(
                url = webViewLinkManager.personalDataUrl(),
                showIcon = true,
            ),
            navOptions = navOptions { applySlideVerticalAnim() }
        )
    }
}
