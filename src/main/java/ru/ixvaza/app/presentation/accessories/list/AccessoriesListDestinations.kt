/*
 * Builds navigation targets for the accessories list screen, in the same GiftSelection forms as
 * the dialog destinations. It adds a dialer intent, a URL, a plain product, the catalog and an
 * article block. Product routes here fix the screen name to ScreenName.ACCESSORIES instead of
 * taking it from the caller. Deep-link URIs and the fallback phone number are read from string
 * resources.
 */
package ru.ixvaza.app.presentation.accessories.list

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import resources.ResourcesRepository
import deeplink.InternalDeepLinkManager
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import navigation.GiftSelection
import routes.ProductRouter

class AccessoriesListDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager,
) {
    /**
     * Wraps an ACTION_DIAL intent, which opens the dialer with the number filled in rather than
     * placing the call. Uri.fromParts puts the number in the scheme-specific part of a tel URI. A
     * blank phone, such as "" or "  ", falls back to the phone_number_ixvaza resource, while any
     * non-blank value is used as given.
     */
    fun openDialer(phone: String): GiftSelection = GiftSelection.Dial(
        intent = Intent(
            Intent.ACTION_DIAL,
            Uri.fromParts(
                "tel",
                phone.ifBlank { resourcesRepository.getString(R.string.phone_number_ixvaza) },
                null
            )
        )
    )

    fun openUrl(url: String) = GiftSelection.Single(
        selection = ProductRouter.url(url)
    )

    /**
     * Opens profile with nav_graph popped inclusively, then favorites above it, leaving a back
     * stack of profile then favorites.
     */
    fun openFavoritesRoute() = GiftSelection.Multi(
        with(NavDeepLinkRequest.Builder) {
            listOf(
                GiftSelection.Link(
                    uri = fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))).build(),
                    navOptions = navOptions {
                        popUpTo(R.id.nav_graph) { inclusive = true }
                    }
                ),
                GiftSelection.Link(
                    fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_favorites))).build()
                )
            )
        },
    )

    fun openCompareRoute(): GiftSelection = GiftSelection.Multi(
        with(NavDeepLinkRequest.Builder) {
            GiftSelection.Link(
                uri = fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))).build(),
                navOptions = navOptions {
                    popUpTo(R.id.nav_graph) { inclusive = true }
                }
            )
        },
        GiftSelection.Link(
            uri = NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_compare))).build()
        )
    )

    fun openProductWithLabel(
        shortProduct: ShortProduct,
        label: ProductV2Label
    ) = GiftSelection.Single(
        selection = ProductRouter.productWithLabel(shortProduct, label, ScreenName.ACCESSORIES)
    )

    fun openPriceDetails(
        price: ProductV2Price
    ) = GiftSelection.Single(
        selection = ProductRouter.priceDetails(price)
    )

    fun openProduct(shortProduct: ShortProduct) = GiftSelection.Single(
        selection = ProductRouter.product(shortProduct, ScreenName.ACCESSORIES)
    )

    fun openCatalog() = GiftSelection.Single(
        selection = ProductRouter.catalog()
    )

    /**
     * Unlike the dialog's accessories block, the screen name is fixed here and the block type
     * comes from the caller.
     */
    fun openArticleBlock(
        article: String,
        blockType: BlockType
    ) = GiftSelection.Single(
        ArticleBlockRoutes.accessories(
            source = article,
            screenName = ScreenName.ACCESSORIES,
            blockType = blockType
        )
    )
}
