/*
 * Tracks wish-list and compare changes from the favourites list through AnalyticsManager. Every
 * event carries screen FAVORITES and block LIST_FAVORITES. The product goes through analyticItem,
 * which sends quantity 1, the product's default name and default price, and its breadcrumbs as
 * categories.
 */
package favoritescore

import analytics.AnalyticsManager
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import ru.ixvaza.facade.models.nativ.ProductAnalyticItem

/** The favourites list's wish-list and compare events, sent from the favourites screen's list block. */
class FavoritesAnalytics(private val analyticsManager: AnalyticsManager) {

    /**
     * The four methods differ only in the AnalyticsAction type they send.
     */
    fun onFavoriteAdded(product: ListingProduct) =
        analyticsManager.track(AnalyticsAction.AddToWishList(product.analyticItem(), ScreenName.FAVORITES, BlockType.LIST_FAVORITES))

    fun onFavoriteRemoved(product: ListingProduct) =
        analyticsManager.track(AnalyticsAction.RemoveFromWishlist(product.analyticItem(), ScreenName.FAVORITES, BlockType.LIST_FAVORITES))

    fun onCompareAdded(product: ListingProduct) =
        analyticsManager.track(AnalyticsAction.AddToCompare(product.analyticItem(), ScreenName.FAVORITES, BlockType.LIST_FAVORITES))

    fun onCompareRemoved(product: ListingProduct) =
        analyticsManager.track(AnalyticsAction.RemoveFromCompare(product.analyticItem(), ScreenName.FAVORITES, BlockType.LIST_FAVORITES))

}

/** A listing product as the analytics events carry it (one of it). */
internal fun ListingProduct.analyticItem() = ProductAnalyticItem(
    article = article,
    name = name.default,
    sectionName = section.name,
    brand = brand.name,
    price = price.default,
    quantity = 1,
    categories = breadcrumbs,
)
