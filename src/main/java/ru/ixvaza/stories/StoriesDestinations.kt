/*
 * Turns story actions into navigation targets: each method returns one GiftSelection.Link or a
 * GiftSelection.Chain of links, each link pairing a NavDeepLinkRequest with NavOptions. Requests
 * come either from the internal deep link factory or from URI templates read from the resources
 * repository, with placeholders filled by String.replace or getStringWithArgs. The NavOptions come
 * from the option objects in this package, which pop the back stack inclusively to the root or
 * stories destination. Each chain starts with a profile or catalog link that pops inclusively to
 * the root destination.
 */
package ru.ixvaza.stories

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory as InternalDeepLinkManager
import config.ProfileStrings
import navigation.GiftSelection
import routes.NavigationIds
import url.UrlHelper as UrlUtils
import ru.ixvaza.facade.models.common.BlockType

/**
 * Holds no mutable state; both dependencies are only read during each call.
 */
class StoriesDestinations (
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {
    /**
     * A single link whose options pop up to and including the stories destination.
     */
    fun giftCards(): GiftSelection.Link =
        GiftSelection.Link(internalDeepLinkManager.giftCards(), navOptions(GiftCardsNavOptions))

    /**
     * The chain lists the profile request popped to the root first, then the compare request
     * popped to the stories destination.
     */
    fun compare(): GiftSelection {
        val compare = listOf(
            GiftSelection.Link(internalDeepLinkManager.profile(), navOptions(CompareNavOptions)),
            GiftSelection.Link(internalDeepLinkManager.compare(), navOptions(CompareAltNavOptions))
        )
        return GiftSelection.Chain(compare)
    }

    /**
     * The favorites template is parsed as it is, with no placeholder substitution.
     */
    fun favorites(): GiftSelection {
        val favorites = listOf(
            GiftSelection.Link(internalDeepLinkManager.profile(), navOptions(FavoritesNavOptions)),
            GiftSelection.Link(
                NavDeepLinkRequest.Builder
                    .fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.favoritesDeepLink)))
                    .build(),
                navOptions(FavoritesAltNavOptions)
            )
        )
        return GiftSelection.Chain(favorites)
    }

    /**
     * Three links: profile popped to root, then the orders list, then the single order; the last
     * two are built without a NavOptions argument. For example, orderId "42" turns each
     * "{orderId}" in the template into "42", and a template without that placeholder is used
     * unchanged.
     */
    fun order(orderId: String): GiftSelection {
        val orders = listOf(
            GiftSelection.Link(internalDeepLinkManager.profile(), navOptions(ProfileDeeplinkNavOptions)),
            GiftSelection.Link(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.ordersDeepLink))).build()
            ),
            GiftSelection.Link(
                NavDeepLinkRequest.Builder
                    .fromUri(
                    Uri.parse(resourcesRepository.getString(ProfileStrings.orderDeepLink).replace("{orderId}", orderId))
                ).build()
            )
        )
        return GiftSelection.Chain(orders)
    }

    /**
     * Holds the same first two links as order(), but the profile link uses OrdersNavOptions.
     */
    fun orders(): GiftSelection {
        val orders = listOf(
            GiftSelection.Link(internalDeepLinkManager.profile(), navOptions(OrdersNavOptions)),
            GiftSelection.Link(
                NavDeepLinkRequest.Builder
                    .fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.ordersDeepLink)))
                    .build()
            )
        )
        return GiftSelection.Chain(orders)
    }

    /**
     * The catalog link builds its inclusive pop to the root through NavOptions.Builder rather than
     * an option object; searchQuery defaults to empty, and listing() gets an empty third argument.
     */
    fun listing(url: String, searchQuery: String = ""): GiftSelection {
        val listing = listOf(
            GiftSelection.Link(
                internalDeepLinkManager.catalog(),
                NavOptions.Builder().setPopUpTo(NavigationIds.rootDestination, true).build()
            ),
            GiftSelection.Link(internalDeepLinkManager.listing(url, searchQuery, ""), navOptions(ListingNavOptions))
        )
        return GiftSelection.Chain(listing)
    }

    /**
     * Only article and blockType vary; the other three placeholders always get fixed text. For
     * example, article "A1" replaces "{article}" with "A1" and "{isShort}" with "false", and
     * "{block_type}" gets blockType.name.
     */
    fun product(article: String, blockType: BlockType): GiftSelection.Link {
        val urlProduct = NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getString(ProfileStrings.productDeepLink)
                        .replace("{article}", article)
                        .replace("{fromScreenName}", "INNOVATION_LISTING")
                        .replace("{block_type}", blockType.name)
                        .replace("{isShort}", "false")
                        .replace("{isInnovationAnimation}", "true")
                )
            )
            .build()
        return GiftSelection.Link(urlProduct, navOptions(GarnoRexOptions))
    }

    /**
     * The url is encoded with UrlUtils.encode before it is put into the web view template along
     * with three false arguments.
     */
    fun webView(url: String): GiftSelection.Link {
        val urlWebView = NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(resourcesRepository.getStringWithArgs(ProfileStrings.webViewDeepLink, UrlUtils.encode(url), false, false, false))
            )
            .build()
        return GiftSelection.Link(urlWebView, navOptions(WebViewNavOptions))
    }
}
