package ru.ixvaza.favorites

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import app.config.ResourcesRepository
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import app.navigation3.WebsiteUrlProvider
import ru.ixvaza.app.R
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import navigation.GiftSelection

class FavoritesDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: DeepLinkFactory,
    private val websiteUrlProvider: WebsiteUrlProvider,
    private val deepLinkManager: DeepLinkManager,
) {

    /**
     * The trailing false is passed positionally as a format argument after authId and
     * formattedPhone.
     */
    fun authDestination(authId: String, formattedPhone: String): GiftSelection = filterDestination(
        uri = R.string.favorites_deeplink_auth,
        authId,
        formattedPhone,
        false,
    )

    fun cartDestination(): GiftSelection = filterDestination(
        uri = R.string.favorites_deeplink_cart,
    )

    /**
     * Two navigations bundled as one: the primary compare link with its pop, then the secondary
     * link.
     */
    fun compare(): GiftSelection =
        // favorites: the site's compare page in the web view, as the product card's compare snackbar opens it.
        webPage(websiteUrlProvider.getCompareUrl())

    fun notificationsDestination(): GiftSelection = filterDestination(
        uri = R.string.favorites_deeplink_notifications,
        true,
    )

    fun sortDestination(): GiftSelection = filterDestination(
        uri = R.string.favorites_deeplink_sort,
        true,
    )

    fun filterDestination(
        requestKey: Boolean,
    ): GiftSelection = filterDestination(
        uri = R.string.favorites_deeplink_filter,
        requestKey,
    )

    fun searchDestination(): GiftSelection = filterDestination(R.string.favorites_deeplink_search)

    fun internalDestination(): GiftSelection.Link =
        GiftSelection.Link(internalDeepLinkManager.dashboardLink())

    /**
     * Positional order matters here: article, flag, screen, block, flag, then productCount,
     * matching the articleList resource.
     */
    fun articleListDestination(article: String, productCount: Int): GiftSelection = filterDestination (
        uri = R.string.favorites_deeplink_article_list,
        article,
        false,
        ScreenName.FAVORITES,
        BlockType.LIST_FAVORITES,
        false,
        productCount,
    )

    fun productDestination(article: String): GiftSelection = filterDestination(
        uri = R.string.deep_link_to_product_card_template,
        article,
    )

    fun upsale(product: ShortProduct): GiftSelection = navigate(
        // favorites: the add-to-cart sheet, as the product tiles' cart buttons open it.
        GlobalDirections.actions.addToCartGraph(product)
    )

    fun labelDescription(shortProduct: ShortProduct, label: ProductV2Label): GiftSelection = filterDestination(
        uri = R.string.favorites_deeplink_label,
        shortProduct.article,
        label.name,
    )

    fun priceDetails(priceDetails: ProductV2Price): GiftSelection = navigate(
        // favorites: the personal price sheet, as the product card's price block opens it.
        GlobalDirections.actions.personalPriceDialog(priceDetails)
    )

    /**
     * Unlike the other routes, this one slides in vertically and sets no single-top flag.
     */
    fun payLater(product: ShortProduct, payLaterStartInfo: PayLaterStartInfo): GiftSelection = filterDestination(
        uri = R.string.favorites_deeplink_pay_later,
        product.article,
        payLaterStartInfo.type.name,
    )

    /**
     * Fills the string resource uri with args in order and parses it as a deep link; the arg count
     * and order must match the resource's placeholders.
     */
    private fun filterDestination(
        uri: Int,
        vararg args: Any,
    ): GiftSelection.Link = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(resourcesRepository.getStringWithArgs(uri, *args)))
            .build(),
    )

    // favorites: the destinations FavoritesViewModel names besides the ones above.

    /** The guest sign-in, after which the stored action (a subscription) runs. */
    fun authDestination(): GiftSelection = filterDestination(uri = R.string.favorites_deeplink_sign_in)

    fun subscriptionDestination(productId: String): GiftSelection =
        filterDestination(uri = R.string.favorites_deeplink_subscription, productId)

    fun quickBuyDestination(product: ShortProduct, source: String): GiftSelection =
        filterDestination(uri = R.string.favorites_deeplink_quick_buy, product.article, source)

    /** A link of the list (a banner's or a label's) opens in the web view with its title. */
    fun linkDestination(url: String, title: String): GiftSelection = webPage(url)

    fun bannerDestination(banner: String): GiftSelection = webPage(banner)

    fun gameDestination(): GiftSelection = filterDestination(uri = R.string.favorites_deeplink_game)

    private fun navigate(directions: NavDirections): GiftSelection =
        GiftSelection.Navigate(directions.actionId, directions.arguments)

    /** A page in the web view, which loads the link the deep link manager holds (as AccessoriesViewModel hands it on). */
    private fun webPage(url: String): GiftSelection {
        deepLinkManager.applyLink(url)
        return navigate(GlobalDirections.actions.webviewGraphNoPopup())
    }
}
