/*
 * Turns catalog screen actions into GiftSelection navigation targets. catalogDestination wraps the
 * deep-link manager's catalog link in Catalog; every other method wraps a route from Links,
 * CategoryRoutes or WebRoutes in Screen. The only state is the injected manager, so each call
 * builds a new value.
 */
package ru.ixvaza.app.presentation.catalog.categories

import androidx.navigation.navOptions
import fx.CategoryRoutes
import fx.WebRoutes
import p50.InternalDeepLinkManager
import ru.ixvaza.common.model.catalog.CatalogSection
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBrand
import ru.ixvaza.common.navigation.Links
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import s30.GiftSelection

class CatalogCategoriesDestinations(
    private val internalDeepLinkManager: InternalDeepLinkManager,
) {
    /**
     * This is the only method that returns Catalog rather than Screen, and the only one that uses
     * internalDeepLinkManager.
     */
    fun catalogDestination(): GiftSelection.Catalog {
        return GiftSelection.Catalog(internalDeepLinkManager.catalogLink())
    }

    fun openUrl(url: String, title: String): GiftSelection.Screen {
        return GiftSelection.Screen(Links.web(url, "", title))
    }

    /**
     * Screen source and block type are fixed to the catalog list, so every article opened from
     * here is tagged the same way.
     */
    fun openArticle(article: String): GiftSelection.Screen {
        return GiftSelection.Screen(
            CategoryRoutes.article(
                url = article,
                screenSource = ScreenName.CATALOG,
                blockType = BlockType.LIST_CATALOG,
            )
        )
    }

    fun openCatalog(): GiftSelection.Screen {
        return GiftSelection.Screen(Links.catalog(ScreenName.CATALOG))
    }

    fun openCategory(
        depName: String,
        depId: String,
        depUrl: String,
        sections: List<CatalogSection>,
        brands: List<CatalogMenuBrand>,
    ): GiftSelection.Screen {
        // Both lists become arrays in their original order; an empty list gives an empty array.
        return GiftSelection.Screen(
            CategoryRoutes.category(
                name = depName,
                id = depId,
                url = depUrl,
                sections = sections.toTypedArray(),
                brands = brands.toTypedArray(),
            )
        )
    }

    /**
     * isArticle true makes takeIf keep the value, so navOptions applies the vertical slide
     * animation; false makes takeIf return null, so navOptions stays null.
     */
    fun openWebView(url: String, isArticle: Boolean): GiftSelection.Screen {
        return GiftSelection.Screen(
            link = WebRoutes.webView(
                url = url,
                isArticle = isArticle,
            ),
            navOptions = isArticle.takeIf { it }
                ?.let { navOptions { applySlideVerticalAnim(this) } }
        )
    }
}
