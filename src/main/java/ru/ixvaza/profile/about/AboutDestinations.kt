package ru.ixvaza.profile.about

import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions

import resources.ResourcesRepository
import resources.WebViewLinkManager

import config.CartConfig

import deeplink.InternalDeepLinkManager

import ru.ixvaza.common.navigation.applySlideVerticalAnim

import navigation.GiftSelection
import navigation.UrlUtils

internal class AboutDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    fun internalDeepLinkDestination(): GiftSelection.Destination {
        return GiftSelection.Destination(internalDeepLinkManager.aboutAppRequest())
    }

    fun personalData(): GiftSelection.Destination {
        // The personal data page URL is encoded and put into the parameterised web view link
        // together with three fixed flags; the resulting URI becomes the deep link request.
        val request = NavDeepLinkRequest.Builder.fromUri(
            uri = resourcesRepository.getString(
                resId = CartConfig.webViewLinkWithParams,
                UrlUtils.encode(webViewLinkManager.personalDataUrl()),
                true,
                false,
                false
            ).toUri()
        ).build()
        // Only this destination slides in vertically; the other two use default navigation
        // options.
        val navOptions = navOptions {
            applySlideVerticalAnim()
        }

        return GiftSelection.Destination(request, navOptions)
    }

    fun webViewDestination(url: String): GiftSelection.Destination {
        // The URL is encoded before it is inserted, so its own characters cannot break the outer
        // deep link.
        val request = NavDeepLinkRequest.Builder.fromUri(
            uri = resourcesRepository.getString(
                resId = CartConfig.webViewLink,
                UrlUtils.encode(url)
            ).toUri()
        ).build()

        return GiftSelection.Destination(request)
    }
}
