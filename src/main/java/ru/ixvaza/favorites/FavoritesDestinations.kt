package ru.ixvaza.favorites

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import g30.ResourcesRepository
import p50.InternalDeepLinkManager
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import s30.GiftSelection
import v50.DefaultCardUseCase
import v50.DeepLinks

class FavoritesDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager,
) {

    /**
     * The trailing false is passed positionally as a format argument after authId and
     * formattedPhone.
     */
    fun authDestination(authId: String, formattedPhone: String): GiftSelection = filterDestination(
        uri = DeepLinks.auth,
        authId,
        formattedPhone,
        false,
    )

    fun cartDestination(): GiftSelection = filterDestination(
        uri = DeepLinks.cart,
    )

    /**
     * Two navigations bundled as one: the primary compare link with its pop, then the secondary
     * link.
     */
    fun compare(): GiftSelection = GiftSelection.Composite(
        GiftSelection.DeepLink(
            deepLinkRequest = NavDeepLinkRequest.Builder
                .fromUri(Uri.parse(resourcesRepository.getString(DeepLinks.comparePrimary)))
                .build(),
            navOptions = navOptions {
                // Clears the back stack up to and including comparePopUpRoute before opening the
                // primary compare link, so repeated opens don't stack copies.
                popUpTo(DefaultCardUseCase.comparePopUpRoute) { inclusive = true }
            },
        ),
        filterDestination(DeepLinks.compareSecondary)
    )

    fun notificationsDestination(): GiftSelection = filterDestination(
        uri = DeepLinks.notifications,
        true,
    )

    fun sortDestination(): GiftSelection = filterDestination(
        uri = DeepLinks.sort,
        true,
    )

    fun filterDestination(
        requestKey: Boolean,
    ): GiftSelection = filterDestination(
        uri = DeepLinks.filter,
        requestKey,
    )

    fun searchDestination(): GiftSelection = filterDestination(DeepLinks.search)

    fun internalDestination(): GiftSelection.DeepLink =
        GiftSelection.DeepLink(internalDeepLinkManager.createRequest())

    /**
     * Positional order matters here: article, flag, screen, block, flag, then productCount,
     * matching the articleList resource.
     */
    fun articleListDestination(article: String, productCount: Int): GiftSelection = filterDestination (
        uri = DeepLinks.articleList,
        article,
        false,
        ScreenName.FAVORITES,
        BlockType.LIST_FAVORITES,
        false,
        productCount,
    )

    fun productDestination(article: String): GiftSelection = filterDestination(
        uri = DeepLinks.product,
        article,
    )

    fun upsale(product: ShortProduct): GiftSelection = GiftSelection.Route(
        route = DefaultCardUseCase.upsaleRoute,
        args = bundleOf(
            "shortProduct" to product,
            "screenName" to ScreenName.FAVORITES
        ),
        navOptions = navOptions {
            // Reopening upsale while it is already on top reuses that entry instead of pushing a
            // duplicate.
            launchSingleTop = true
        },
    )

    fun labelDescription(shortProduct: ShortProduct, label: ProductV2Label): GiftSelection = GiftSelection.Route(
        route = DefaultCardUseCase.labelDescriptionRoute,
        args = bundleOf(
            "shortProduct" to shortProduct,
            "label" to label,
            "screenName" to ScreenName.FAVORITES
        ),
        navOptions = navOptions {
            launchSingleTop = true
        },
    )

    fun priceDetails(priceDetails: ProductV2Price): GiftSelection = GiftSelection.Route(
        route = DefaultCardUseCase.priceDetailsRoute,
        args = bundleOf(
            "price" to priceDetails,
        ),
        navOptions = navOptions {
            launchSingleTop = true
        },
    )

    /**
     * Unlike the other routes, this one slides in vertically and sets no single-top flag.
     */
    fun payLater(product: ShortProduct, payLaterStartInfo: PayLaterStartInfo): GiftSelection.Route = GiftSelection.Route(
        route = DefaultCardUseCase.payLaterRoute,
        args = bundleOf(
            "product" to product,
            "startInfo" to payLaterStartInfo,
        ),
        navOptions = navOptions {
            applySlideVerticalAnim()
        },
    )

    /**
     * Fills the string resource uri with args in order and parses it as a deep link; the arg count
     * and order must match the resource's placeholders.
     */
    private fun filterDestination(
        uri: Int,
        vararg args: Any,
    ): GiftSelection.DeepLink = GiftSelection.DeepLink(
        deepLinkRequest = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(resourcesRepository.getString(uri, *args)))
            .build(),
    )
}
