package ru.ixvaza.cart.bottomsheet.loyalty.about

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import cartresources.CartStrings
import endpoints.EndpointProvider
import navigation.GiftSelection
import navigation.encode
import resources.ResourcesRepository
import ru.ixvaza.common.navigation.applySlideVerticalAnim

class CartAboutLoyaltyDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val endpointProvider: EndpointProvider,
) {

    /**
     * Builds a navigation destination that opens the loyalty page in a web view through a deep
     * link.
     */
    fun createLoyaltyDestination(): GiftSelection.Destination {
        // The loyalty path is appended to the base URL, then encoded so it can sit inside the deep
        // link format.
        val url = endpointProvider.baseUrl + resourcesRepository.getString(CartStrings.loyaltyPath)
        val link = NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getString(
                        CartStrings.webViewDeepLinkFormat,
                        url.encode(),
                        true,
                        false,
                        false,
                    )
                )
            ).build()
        return GiftSelection.Destination(
            deepLink = link,
            navOptions = navOptions { applySlideVerticalAnim() },
        )
    }
}
