/*
 * Builds the navigation target for the loyalty web page. It joins the endpoint base with the
 * loyalty path, URL-encodes the result and places it into a web-view deep-link format string. It
 * then pairs that link with a vertical slide animation.
 */
package ru.ixvaza.cart.bottomsheet.loyalty.about

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import app.config.Endpoints as EndpointProvider
import app.config.ResourcesRepository
import cartui.CartStrings
import navigation.GiftSelection
import navigation.UrlUtils
import ru.ixvaza.common.navigation.applySlideVerticalAnim

class CartAboutLoyaltyDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val endpointProvider: EndpointProvider,
) {

    fun createLoyaltyDestination(): GiftSelection.Link {
        // The base and the path are joined without a separator, so any slash between them must
        // come from one of the two strings.
        val url = endpointProvider.provideEndpoint() + resourcesRepository.getString(CartStrings.loyaltyPath)
        // The encoded URL and the three boolean flags fill the deep-link format resource. Encoding
        // stops characters in the URL from breaking the outer deep-link URI.
        val link = NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getStringWithArgs(
                        CartStrings.webViewDeepLinkFormat,
                        UrlUtils.encode(url),
                        true,
                        false,
                        false,
                    )
                )
            ).build()
        return GiftSelection.Link(
            deepLinkRequest = link,
            navOptions = navOptions { applySlideVerticalAnim() },
        )
    }
}
