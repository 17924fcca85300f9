/*
 * Builds the navigation targets of the About screen, each wrapped in GiftSelection.Link. One is a
 * dashboard deep link from the deep-link factory. The other two are web view deep-link requests
 * whose URI comes from formatting a string resource with an encoded address.
 */
package ru.ixvaza.profile.about

import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkRequest

import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager

import config.ProfileStrings

import app.navigation3.DeepLinkFactory as InternalDeepLinkManager


import navigation.GiftSelection
import url.UrlHelper as UrlUtils

class AboutDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    fun internalDeepLinkDestination(): GiftSelection.Link {
        return GiftSelection.Link(internalDeepLinkManager.dashboardLink())
    }

    /**
     * The personal data address comes from the website URL provider. It fills the
     * webViewLinkWithParams template together with three fixed flags (true, false, false).
     */
    fun personalData(): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            uri = resourcesRepository.getStringWithArgs(
                ProfileStrings.webViewLinkWithParams,
                UrlUtils.encode(webViewLinkManager.getPersonalDataUrl()),
                true,
                false,
                false
            ).toUri()
        ).build()
        // Only this destination slides in vertically (applySlideVerticalAnim, in NavigationAnimations.kt, which is
        // out of the build); the other two use default navigation options.
        return GiftSelection.Link(request)
    }

    /**
     * Accepts any URL from the caller and fills the plain webViewLink template with it encoded,
     * without flags.
     */
    fun webViewDestination(url: String): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            uri = resourcesRepository.getStringWithArgs(
                ProfileStrings.webViewLink,
                UrlUtils.encode(url)
            ).toUri()
        ).build()

        return GiftSelection.Link(request)
    }
}
