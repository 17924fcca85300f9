/*
 * Builds the navigation targets for a sold-product card, each method returning a GiftSelection
 * value instead of navigating itself. Most targets are deep-link requests: a route template from
 * ResourcesRepository is filled with the method's arguments, parsed as a Uri and wrapped in a
 * NavDeepLinkRequest. The others pair a ProfileDestination with an argument bundle and single-top
 * options, or wrap an Intent for another app. The class keeps no state beyond its two injected
 * collaborators, so its methods can be called in any order. Template arguments are positional, so
 * their order must match the placeholders of each route string.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard

import android.content.Intent
import android.net.Uri
import android.provider.Browser

import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions

import app.config.ResourcesRepository

import config.ProfileStrings
import app.navigation3.DeepLinkFactory as InternalDeepLinkManager

import routes.DeepLinkRoutes
import routes.ProfileDestination

import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName

import navigation.GiftSelection
import navigation.UrlUtils

class SoldProductCardDestinations(
    private val internalDeepLinkManager: InternalDeepLinkManager,
    private val resourcesRepository: ResourcesRepository
) {

    /**
     * The target URL goes through UrlUtils.encode before it is put into the WEB_LINK template, and
     * only the filled template is parsed as the deep-link Uri.
     */
    fun openWebLink(
        url: String
    ) = GiftSelection.Link(
        NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(resourcesRepository.getStringWithArgs(DeepLinkRoutes.WEB_LINK, UrlUtils.encode(url))))
            .build()
    )

    fun openWebPage(
        uri: Uri,
        packageName: String?
    ): GiftSelection {
        // An ACTION_VIEW intent lets the system choose which app opens the page.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        // Browser.EXTRA_APPLICATION_ID names the calling app to the browser, which can then reuse
        // that app's tab. A null packageName is still put as the extra.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
        return GiftSelection.OpenExternal(intent)
    }

    /**
     * Only article and priceId vary. The two false flags, ScreenName.FAVORITES and
     * BlockType.LIST_FAVORITES are fixed, and their positions must match the FAVORITES template.
     */
    fun openFavorites(
        article: String,
        priceId: Int,
    ): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getStringWithArgs(
                        DeepLinkRoutes.FAVORITES,
                        article,
                        false,
                        ScreenName.FAVORITES,
                        BlockType.LIST_FAVORITES,
                        false,
                        priceId
                    )
                )
            )
            .build()
    )

    fun openGetDiscountCard() = GiftSelection.Link(
        NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(resourcesRepository.getString(DeepLinkRoutes.DISCOUNT_CARD)))
            .build()
    )

    /**
     * This link comes from the internal deep-link factory, not from a resource template.
     */
    fun openInternalDeepLink() = GiftSelection.Link(internalDeepLinkManager.dashboardLink())

    fun openProduct(
        article: String,
        productName: String
    ): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getStringWithArgs(
                        ProfileStrings.PRODUCT,
                        article,
                        productName,
                    )
                )
            )
            .build()
    )

    /**
     * The bundle keys are plain strings, so they must match the keys the label sheet
     * (BadgeDescriptionFragment) reads: the label under "badge".
     */
    fun openLabelDescription(
        shortProduct: ShortProduct,
        label: ProductV2Label
    ) = GiftSelection.NavigateWithOptions(
        ProfileDestination.LabelDescription,
        bundleOf(
            "shortProduct" to shortProduct,
            "badge" to label,
            "screenName" to ScreenName.ORDER_PRODUCT,
        ),
        navOptions {
            // With launchSingleTop, a repeated tap does not push a second label sheet when one is
            // already on top of the back stack.
            launchSingleTop = true
        }
    )

    /**
     * The price object is passed under the "price" key, which the Price destination must read by
     * the same string.
     */
    fun openPriceInfo(
        price: ProductV2Price
    ) = GiftSelection.NavigateWithOptions(
        ProfileDestination.Price,
        bundleOf("price" to price),
        navOptions {
            launchSingleTop = true
        }
    )

    /**
     * The product travels under "shortProduct", the same key openLabelDescription uses. The screen
     * name sent here is the fixed ScreenName.FAVORITES value.
     */
    fun addToCart(
        product: ShortProduct,
    ) = GiftSelection.NavigateWithOptions(
        ProfileDestination.AddToCart,
        bundleOf(
            "shortProduct" to product,
            "screenName" to ScreenName.FAVORITES
        ),
        navOptions {
            launchSingleTop = true
        }
    )

    fun shareLink(
        url: String,
    ): GiftSelection = GiftSelection.OpenExternal(
        Intent.createChooser(
            Intent().apply {
                // Intent.createChooser shows the app picker on every share, titled with the
                // SHARE_TITLE string, instead of letting a default app take the text.
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
            },
            resourcesRepository.getString(DeepLinkRoutes.SHARE_TITLE)
        )
    )

    /**
     * Quantity is converted to text before formatting, while the three flags and the trailing true
     * are passed as booleans. For example, quantity 3 with default flags fills the template with
     * "3", false, false, false, true.
     */
    fun openOrderRequest(
        orderId: String,
        article: String,
        currentQuantity: Int,
        isFromFavorites: Boolean = false,
        isMultiposition: Boolean = false,
        orderNumberVisible: Boolean = false
    ): GiftSelection = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.ORDER_REQUEST,
                    orderId,
                    article,
                    currentQuantity.toString(),
                    isFromFavorites,
                    isMultiposition,
                    orderNumberVisible,
                    true
                )
            )
        ).build(),
        navOptions = navOptions {
            // Both order-request links carry this animation option, while the other Link targets
            // here pass no options.
            applySlideVerticalAnim()
        }
    )

    /**
     * This reuses the single-item ORDER_REQUEST template, but joins the lists with commas. For
     * example, articles ["101","202"] and counts ["1","4"] become "101,202" and "1,4", so the two
     * lists are matched by position.
     */
    fun openOrderRequestList(
        orderId: String,
        articles: List<String>,
        count: List<String>,
        isFromFavorites: Boolean,
        isMultiposition: Boolean,
        orderNumberVisible: Boolean
    ): GiftSelection = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.ORDER_REQUEST,
                    orderId,
                    articles.joinToString(","),
                    count.joinToString(","),
                    isFromFavorites,
                    isMultiposition,
                    orderNumberVisible,
                    true
                )
            )
        ).build(),
        navOptions = navOptions {
            applySlideVerticalAnim()
        }
    )

    /**
     * Страница товара
     * @param article РПП товара
     */
    fun openArticle(
        article: String,
    ): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(resourcesRepository.getStringWithArgs(DeepLinkRoutes.ARTICLE, article))
            )
            .build()
    )

    /**
     * Диалог с информацией
     * @param closable можно ли закрывать диалог
     * @param title заголовок диалога
     * @param subtitle описание диалога
     */
    fun openInfoDialog(
        closable: Boolean,
        title: String,
        subtitle: String,
    ): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder
            .fromUri(
                Uri.parse(
                    resourcesRepository.getStringWithArgs(
                        DeepLinkRoutes.INFO_DIALOG,
                        closable,
                        title,
                        subtitle,
                    )
                )
            )
            .build()
    )

}
