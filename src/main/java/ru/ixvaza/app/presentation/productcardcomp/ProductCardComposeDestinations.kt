/*
 * Builds the navigation targets that the product card can open, each wrapped in one of
 * StartTrxUseCase's forms: a Screen, a Destination made from a deep link request with optional
 * NavOptions, a Group of several steps, or an IntentDestination. Deep link URIs come either from
 * string resource templates read through ResourcesRepository or from InternalDeepLinkManager.
 * Screen arguments are built by Screens or ProductInfoArgs. The class keeps no state beyond its
 * three injected dependencies, so its methods can be called in any order.
 */
package ru.ixvaza.app.presentation.productcardcomp

import aboutproduct.AboutProductApi
import android.content.Intent
import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import deeplink.InternalDeepLinkManager
import kotlin.collections.listOf
import resources.ResourcesRepository
import routing.StartTrxUseCase
import routing.urlEncode
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.navigation.defaultAnimationsNavOptions
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.ShortProductBasicInfo
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.description.ProductDescription
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.navigation.animatedNavOptions
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import screens.Screens

class ProductCardComposeDestinations(
    private val internalDeepLinkManager: InternalDeepLinkManager,
    private val resourcesRepository: ResourcesRepository,
    private val aboutProductApi: AboutProductApi,
) {
    /**
     * The video id is URL-encoded before it reaches the deep link manager, so characters that are
     * reserved in a URI stay inside the id. The player then opens with the vertical slide
     * animation.
     */
    fun videoPlayer(videoId: String, position: Int): StartTrxUseCase.Destination =
        StartTrxUseCase.Destination(
            internalDeepLinkManager.videoPlayer(videoId = videoId.urlEncode(), position = position),
            navOptions = navOptions {
                applySlideVerticalAnim()
            },
        )

    /**
     * Unlike modalWebView and threeDViewer, this passes the url to Screens.webView unencoded.
     */
    fun openUrl(url: String): StartTrxUseCase.Screen = StartTrxUseCase.Screen(Screens.webView(pageUrl = url))

    /**
     * Returns whatever use case the about-product API builds, so callers get a plain
     * StartTrxUseCase rather than a Screen. A null description stays null, and a present one is
     * copied field by field into the about-product module's own type.
     */
    fun productSpecifications(
        article: String,
        description: ProductDescription?,
    ): StartTrxUseCase =
        aboutProductApi.abtProductSpecificationOpenUseCase(
            productArticle = article,
            description =
                description?.let {
                    // This is fully qualified because the simple name ProductDescription already
                    // refers to the imported product model.
                    ru.ixvaza.aboutproduct.specifications.ProductDescription(
                        hasDescription = it.hasDescription,
                        html = it.html,
                        isRichContent = it.isRichContent,
                    )
                },
        )

    fun productInfoTitled(
        article: String,
        title: String,
    ): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            ProductInfoArgs.productInfo(
                productArticle = article,
                screenTitle = title,
            ),
        )

    /**
     * The screen name is fixed to PRODUCT_CARD for every card opened from here, whatever the
     * caller.
     */
    fun productCard(shortProduct: ShortProduct): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            Screens.productCard(
                shortProduct = shortProduct,
                screenName = ScreenName.PRODUCT_CARD,
            ),
        )

    fun defaultScreen(): StartTrxUseCase.Screen = StartTrxUseCase.Screen(Screens.defaultScreen())

    fun defaultProfileScreen(): StartTrxUseCase.Screen = StartTrxUseCase.Screen(Screens.defaultProfileScreen())

    /**
     * Screens.auth takes its arguments by position as authId, phone, openedByProduct, which is not
     * the order of this method's parameters. Any change must keep that call order.
     */
    fun authScreen(
        openedByProduct: Boolean,
        authId: String,
        phone: String,
    ): StartTrxUseCase =
        StartTrxUseCase.Screen(
            Screens.auth(
                authId,
                phone,
                openedByProduct,
            ),
        )

    /**
     * The two steps run in list order. The profile deep link first pops everything up to and
     * including nav_graph, and the compare screen is then pushed on top, so back from compare
     * lands on profile. If the steps were swapped, the pop would remove the compare screen just
     * opened.
     */
    fun compare(): StartTrxUseCase =
        StartTrxUseCase.Group(
            StartTrxUseCase.Destination(
                NavDeepLinkRequest
                    .Builder
                    .fromUri(resourcesRepository.getString(R.string.deeplink_profile).toUri())
                    .build(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            StartTrxUseCase.Destination(
                NavDeepLinkRequest
                    .Builder
                    .fromUri(resourcesRepository.getString(R.string.deeplink_compare).toUri())
                    .build(),
            ),
        )

    /**
     * This follows the same two-step pattern as compare, but it pops only up to and including
     * profile_graph rather than the whole nav_graph, so entries below the profile graph survive.
     */
    fun favorites(): StartTrxUseCase =
        StartTrxUseCase.Group(
            listOf(
                StartTrxUseCase.Destination(
                    NavDeepLinkRequest
                        .Builder
                        .fromUri(resourcesRepository.getString(R.string.deeplink_profile).toUri())
                        .build(),
                    navOptions = navOptions { popUpTo(R.id.profile_graph) { inclusive = true } },
                ),
                StartTrxUseCase.Destination(
                    NavDeepLinkRequest
                        .Builder
                        .fromUri(
                            resourcesRepository.getString(R.string.deep_link_favorites).toUri(),
                        ).build(),
                ),
            ),
        )

    fun productLabelScreen(
        shortProduct: ShortProduct,
        label: ProductV2Label,
    ): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            Screens.productLabel(
                shortProductModel = shortProduct,
                productLabel = label,
                screenName = ScreenName.PRODUCT_CARD,
            ),
        )

    /**
     * The NavOptions are passed by position as Screen's second argument and give the pay-later
     * screen the vertical slide animation.
     */
    fun payLater(
        product: ShortProduct,
        payLaterStartInfo: PayLaterStartInfo,
    ): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            Screens.payLater(
                product = product,
                payLaterStartInfo = payLaterStartInfo,
            ),
            navOptions {
                applySlideVerticalAnim()
            },
        )

    fun priceScreen(price: ProductV2Price): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            Screens.price(
                productPrice = price,
            ),
        )

    /**
     * The second argument to articleDetails is always false from this entry point.
     */
    fun articleDetails(article: String): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            ProductInfoArgs.articleDetails(article, false),
        )

    /**
     * A null url is passed through unchanged, and ProductInfoArgs.articleRoute decides what it
     * means.
     */
    fun articleRoute(url: String?): StartTrxUseCase.Screen = StartTrxUseCase.Screen(ProductInfoArgs.articleRoute(url))

    /**
     * Inside with, Screens is the nearest implicit receiver, so its flaggedScreen is preferred
     * over this class's own method of the same name. A bare call outside the with block would
     * resolve to this method itself.
     */
    fun flaggedScreen(openedByProduct: Boolean): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            with(Screens) {
                flaggedScreen(openedByProduct)
            },
        )

    /**
     * Despite the name, this goes through ProductInfoArgs rather than Screens, and it always
     * passes openedByProduct = false.
     */
    fun unflaggedScreen(): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            ProductInfoArgs.flaggedScreen(
                openedByProduct = false,
            ),
        )

    fun shortProductScreen(
        article: String,
        shortProductBasic: ShortProductBasicInfo,
    ): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            ProductInfoArgs.shortProductScreen(
                productArticle = article,
                shortProductBasic = shortProductBasic,
            ),
        )

    /**
     * The value false fills the format argument of the register-phone sheet template before the
     * result is parsed as a URI.
     */
    fun registerPhoneSheet(): StartTrxUseCase.Destination =
        StartTrxUseCase.Destination(
            destination =
                NavDeepLinkRequest
                    .Builder
                    .fromUri(
                        resourcesRepository
                            .getString(R.string.deeplink_register_phone_sheet_template, false)
                            .toUri(),
                    ).build(),
        )

    fun emptyScreen(): StartTrxUseCase.Screen = StartTrxUseCase.Screen(ProductInfoArgs.emptyScreen())

    /**
     * The url is encoded first and "?isModal=true" is appended afterwards, so the query's '?' and
     * '=' are not escaped. That whole string then fills the webview template.
     */
    fun modalWebView(url: String): StartTrxUseCase.Destination =
        StartTrxUseCase.Destination(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    resourcesRepository
                        .getString(R.string.deeplink_webview_template, url.urlEncode() + "?isModal=true")
                        .toUri(),
                ).build(),
        )

    /**
     * As in productCard, the origin screen name is fixed to PRODUCT_CARD.
     */
    fun blockScreen(
        article: String,
        blockType: BlockType,
    ): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            ProductInfoArgs.blockScreen(
                productArticle = article,
                screenName = ScreenName.PRODUCT_CARD,
                blockType = blockType,
            ),
        )

    fun toggleScreen(hideLabel: Boolean): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            Screens.toggleScreen(
                hideLabel = hideLabel,
            ),
        )

    fun productSheet(article: String): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            Screens.productSheet(
                productArticle = article,
            ),
        )

    /**
     * This resets to the root destination with the default animations, then pushes the product
     * card with animated options, so back from the card returns to root rather than the previous
     * stack. A null block type is passed through unchanged.
     */
    fun productWithBackStack(
        article: String,
        fromScreenName: ScreenName,
        type: BlockType?,
    ): StartTrxUseCase =
        StartTrxUseCase.Group(
            listOf(
                StartTrxUseCase.Destination(internalDeepLinkManager.rootDestination(), navOptions = defaultAnimationsNavOptions()),
                StartTrxUseCase.Destination(
                    internalDeepLinkManager.productCard(
                        productArticle = article,
                        fromScreenName = fromScreenName,
                        blockType = type,
                    ),
                    navOptions = animatedNavOptions(),
                ),
            ),
        )

    /**
     * As with the video player, the url is encoded before it goes into the deep link, and the
     * viewer slides in vertically.
     */
    fun threeDViewer(url: String): StartTrxUseCase.Destination =
        StartTrxUseCase.Destination(
            internalDeepLinkManager.threeDViewer(url.urlEncode()),
            navOptions { applySlideVerticalAnim() },
        )

    /**
     * The arguments are passed by position, so this order must match
     * ProductInfoArgs.logisticsScreen's parameter order.
     */
    fun logisticsScreen(
        article: String,
        isPreOrder: Boolean,
        isLoged: Boolean,
        logisticsItem: ProductLogisticsItem,
    ): StartTrxUseCase.Screen =
        StartTrxUseCase.Screen(
            ProductInfoArgs.logisticsScreen(
                article,
                isPreOrder,
                isLoged,
                logisticsItem,
            ),
        )

    /**
     * Sharing leaves navigation entirely. An ACTION_SEND intent carrying the url as plain text is
     * wrapped in a system chooser titled with the share string, and it is returned as an
     * IntentDestination for the caller to launch.
     */
    fun share(url: String): StartTrxUseCase {
        val intent =
            Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
            }
        // Wrapping the intent in createChooser shows the app picker on every share instead of
        // reusing a default app.
        val shareIntent = Intent.createChooser(intent, resourcesRepository.getString(R.string.share))
        return StartTrxUseCase.IntentDestination(shareIntent)
    }
}
