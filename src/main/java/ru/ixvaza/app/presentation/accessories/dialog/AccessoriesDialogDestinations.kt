/*
 * Builds navigation targets for the accessories dialog. Each method returns a GiftSelection:
 * either a Single wrapping a route from ProductRouter or ArticleRoutes, or a Multi of deep-link
 * requests whose URIs are read from string resources through ResourcesRepository. The class holds
 * no state besides the repository, so its methods can be called in any order.
 */
package ru.ixvaza.app.presentation.accessories.dialog

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import resources.ResourcesRepository
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import navigation.GiftSelection
import routes.ProductRouter

class AccessoriesDialogDestinations(
    private val resourcesRepository: ResourcesRepository
) {
    /**
     * Two links in order: first the profile deep link, whose popUpTo on nav_graph with inclusive
     * clears the whole graph from the back stack, then the favorites deep link on top of it, so
     * Back from favorites lands on profile.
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
        label: ProductV2Label,
        screenName: ScreenName
    ) = GiftSelection.Single(
        selection = ProductRouter.productWithLabel(shortProduct, label, screenName)
    )

    fun openPriceDetails(
        price: ProductV2Price
    ) = GiftSelection.Single(
        selection = ProductRouter.priceDetails(price)
    )

    /**
     * The block type is fixed to ACCESSORIES, while the screen name comes from the caller.
     */
    fun openAccessoriesBlock(
        article: String,
        screenName: ScreenName
    ) = GiftSelection.Single(
        ArticleRoutes.accessories(
            source = article,
            screenName = screenName,
            blockType = BlockType.ACCESSORIES
        )
    )

    fun openArticle(
        article: String,
        title: String
    ) = GiftSelection.Single(
        ArticleRoutes.instance.productInfo(
            source = article,
            title = title,
        )
    )

    fun openCategoryArticle(
        article: String,
        categoryId: String,
    ) = GiftSelection.Single(
        ArticleRoutes.instance.moreInstructions(
            null,
            categoryId,
            article,
        )
    )
}
