/*
 * Builds the navigation targets reachable from a catalog subsection, each wrapped as a
 * GiftSelection route or deep-link destination. Most targets come from CatalogRoutes or
 * CatalogSubSectionRoutes, and list arguments are turned into arrays for them. Only
 * rootDestination uses InternalDeepLinkManager. webView is the only method whose animation depends
 * on an argument.
 */
package ru.ixvaza.app.presentation.catalog.subsection

import androidx.navigation.navOptions
import routes.CatalogRoutes
import routes.Routes
import deeplinks.InternalDeepLinkManager
import ru.ixvaza.common.model.catalog.CatalogSection
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBanner
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBrand
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import destinations.GiftSelection

class CatalogSubSectionDestinations(
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    /**
     * Unlike subSectionWithBrandsDestination, this route carries no brands and no department id or
     * URL; depName becomes the route title.
     */
    fun sectionDestination(
        depName: String,
        sections: List<CatalogSection>,
        banners: List<CatalogMenuBanner>
    ) = GiftSelection.RouteDestination(
        route = CatalogRoutes.sectionRoute(
            title = depName,
            categories = sections.toTypedArray(),
            banners = banners.toTypedArray()
        )
    )

    /**
     * Despite its name, this wraps internalDeepLinkManager.profile(), the same request
     * CatalogRootDestinations.profileDestination uses.
     */
    fun rootDestination() = GiftSelection.DeepLinkDestination(
        deepLinkRequest = internalDeepLinkManager.profile()
    )

    /**
     * productId is fixed to an empty string here, so callers can pass only the url and title.
     */
    fun webPageDestination(
        url: String,
        title: String
    ) = GiftSelection.RouteDestination(
        route = CatalogSubSectionRoutes.webPageRoute(
            url = url,
            productId = "",
            title = title
        )
    )

    /**
     * The source is hard-coded as BlockType.LIST_CATALOG on ScreenName.CATALOG, so every article
     * opened through this method reports the same origin.
     */
    fun articleDestination(article: String) = GiftSelection.RouteDestination(
        route = CatalogRoutes.articleRoute(
            article = article,
            sourceType = BlockType.LIST_CATALOG,
            sourceName = ScreenName.CATALOG
        )
    )

    fun catalogRootDestination() = GiftSelection.RouteDestination(
        route = CatalogSubSectionRoutes.catalogRoute(ScreenName.CATALOG)
    )

    /**
     * Named arguments keep depId and depUrl matched whatever their order. The sections, brands and
     * banners lists are copied to arrays for the route.
     */
    @Suppress("LongParameterList")
    fun subSectionWithBrandsDestination(
        depName: String,
        depId: String,
        depUrl: String,
        sections: List<CatalogSection>,
        brands: List<CatalogMenuBrand>,
        banners: List<CatalogMenuBanner>
    ) = GiftSelection.RouteDestination(
        route = CatalogRoutes.subSectionWithBrands(
            depName = depName,
            depId = depId,
            depUrl = depUrl,
            categories = sections.toTypedArray(),
            brands = brands.toTypedArray(),
            banners = banners.toTypedArray()
        )
    )

    fun webView(
        url: String,
        isSwipeEnabled: Boolean = false,
        isSoftInputEnabled: Boolean = false,
        isBackButtonVisible: Boolean = true
    ) = GiftSelection.RouteDestination(
        route = Routes.webViewRoute(
            url = url,
            isSoftInputEnabled = isSoftInputEnabled,
            isSwipeEnabled = isSwipeEnabled,
            isBackButtonVisible = isBackButtonVisible
        ),
        navOptions = if (isSwipeEnabled) {
            navOptions { applySlideVerticalAnim() }
        } else {
            null
        }
    )
}
