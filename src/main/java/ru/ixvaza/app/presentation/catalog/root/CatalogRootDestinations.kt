/*
 * Builds the navigation targets the catalog root screen can open, wrapping each in a GiftSelection
 * destination. Menu, profile and cart are deep links taken from InternalDeepLinkManager. The two
 * innovation-center entries parse deep-link strings from resources and add their own animations.
 * Catalog, category and web view are typed routes built from the arguments passed in.
 */
package ru.ixvaza.app.presentation.catalog.root

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import routes.Routes
import resources.ResourcesRepository
import deeplinks.InternalDeepLinkManager
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.catalog.categories.CategoryRoutes
import ru.ixvaza.common.model.catalog.CatalogSection
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBanner
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBrand
import ru.ixvaza.common.navigation.applyFadeInAnim
import ru.ixvaza.common.navigation.applySlowSlideVerticalAnim
import ru.ixvaza.facade.models.common.ScreenName
import destinations.GiftSelection

class CatalogRootDestinations(
    private val internalDeepLinkManager: InternalDeepLinkManager,
    private val resourcesRepository: ResourcesRepository
) {

    /**
     * These three share one shape and differ only in which InternalDeepLinkManager request they
     * wrap; none sets navOptions.
     */
    fun menuDestination() = GiftSelection.DeepLinkDestination(
        deepLinkRequest = internalDeepLinkManager.menu()
    )

    fun profileDestination() = GiftSelection.DeepLinkDestination(
        deepLinkRequest = internalDeepLinkManager.profile()
    )

    fun cartDestination() = GiftSelection.DeepLinkDestination(
        deepLinkRequest = internalDeepLinkManager.cart()
    )

    /**
     * The target URI comes from a string resource, so changing the link needs no code change;
     * Uri.parse runs on every call.
     */
    fun innovationCenter() = GiftSelection.DeepLinkDestination(
        deepLinkRequest = NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getString(R.string.deeplink_innovation_swipe)
                )
            )
            .build(),
        navOptions = navOptions {
            applyFadeInAnim()
        }
    )

    /**
     * Uses the same resource-driven URI pattern as innovationCenter but opens with a slow vertical
     * slide instead of a fade.
     */
    fun innovationCenterCategories() = GiftSelection.DeepLinkDestination(
        deepLinkRequest = NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getString(R.string.deeplink_innovation_categories)
                )
            )
            .build(),
        navOptions = navOptions {
            applySlowSlideVerticalAnim()
        }
    )

    fun catalogDestination() = GiftSelection.RouteDestination(
        route = CatalogRootRoutes.rootRoute(ScreenName.CATALOG)
    )

    /**
     * The three lists are copied into arrays because CategoryRoutes.categoryRoute takes arrays.
     * isMainCategory is always true from this entry point; empty lists simply give empty arrays.
     */
    @Suppress("LongParameterList")
    fun categoryDestination(
        depName: String,
        depId: String,
        depUrl: String,
        sections: List<CatalogSection>,
        brands: List<CatalogMenuBrand>,
        banners: List<CatalogMenuBanner>
    ) = GiftSelection.RouteDestination(
        route = CategoryRoutes.categoryRoute(
            depName = depName,
            depUrl = depUrl,
            depId = depId,
            categories = sections.toTypedArray(),
            brands = brands.toTypedArray(),
            banners = banners.toTypedArray(),
            isMainCategory = true
        )
    )

    /**
     * With only a url, the route gets swipe off and the back button shown; unlike the subsection
     * variant, no navOptions or animation are attached.
     */
    fun webViewDestination(
        url: String,
        isSwipeEnabled: Boolean = false,
        isBackButtonVisible: Boolean = true
    ) = GiftSelection.RouteDestination(
        route = Routes.webView(
            url = url,
            isSwipeEnabled = isSwipeEnabled,
            isBackButtonVisible = isBackButtonVisible
        )
    )
}
