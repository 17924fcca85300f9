/*
 * Builds navigation events that open a 3D viewer or a video player through internal deep links,
 * each with the same vertical slide animation.
 */
package ru.ixvaza.app.presentation.gallery.multipleCompose

import androidx.navigation.navOptions
import deeplink.InternalDeepLinkManager
import routing.NavigationEvent
import routing.encode
import ru.ixvaza.common.navigation.applySlideVerticalAnim

internal class EvbeRexComposeDestinations(
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    /**
     * Takes a single string, which may hold several joined URLs, and encodes it before building
     * the 3D deep link.
     */
    fun threeDViewer(stringArray: String): NavigationEvent {
        return NavigationEvent.Destination(
            deepLink = internalDeepLinkManager.buildThreeDDeepLink(stringArray.encode()),
            navOptions = navOptions { applySlideVerticalAnim() }
        )
    }

    /**
     * Only the URL is encoded; the position goes into the video deep link unchanged.
     */
    fun videoPlayer(url: String, position: Int): NavigationEvent {
        return NavigationEvent.Destination(
            deepLink = internalDeepLinkManager.buildVideoDeepLink(url = url.encode(), position = position),
            navOptions = navOptions { applySlideVerticalAnim() }
        )
    }
}
