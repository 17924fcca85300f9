/*
 * Builds navigation commands for the product card screen, holding no state beyond its two
 * dependencies, so its methods can be called in any order. Most methods wrap a generated direction
 * from ProductCardDirections.factory or GlobalDirections.actions in a NavigateCommand. dialPhone
 * and shareLink wrap a system Intent in an IntentCommand. sharedDestinations, webLinkDestination
 * and videoPlayerDestination build DirectionCommand deep links through the injected
 * DeepLinkFactory. Each call returns a new command for the caller to execute.
 */
package ru.ixvaza.app.presentation.productcard

import android.content.Intent
import android.net.Uri
import app.navigation3.DeepLinkFactory
import app.navigation.directions.GlobalDirections
import navigation.NavigationCommand
import navigation.NavigationCommand.CompositeTarget
import navigation.NavigationCommand.DirectionCommand
import navigation.NavigationCommand.IntentCommand
import navigation.NavigationCommand.NavigateCommand
import app.di.productcard.ProductCardDirections
import app.config.ResourcesRepository
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.app.presentation.navigation.emptyNavOptions
import ru.ixvaza.app.presentation.navigation.popUpNoAnimOptions

class ProductCardDestinations(
    private val internalDeepLinkManager: DeepLinkFactory,
    private val resourcesRepository: ResourcesRepository
) {

    enum class ProductCardAuthorizationType {
        Rate, PersonalPrice
    }

    /**
     * Uses the global add-to-cart graph action rather than the product card factory.
     */
    fun shortProductDestination(
        shortProduct: ShortProduct
    ) = NavigateCommand(GlobalDirections.actions.addToCartGraph(shortProduct))

    fun productReviewsDestination(
        article: String
    ) = NavigateCommand(
        ProductCardDirections.factory.toArrival(article)
    )

    fun catalogDestination() = NavigateCommand(ProductCardDirections.factory.toArrivalSuccessDialog())

    fun searchDestination() = NavigateCommand(ProductCardDirections.factory.toRegistrationGraph())

    fun favoritesDestination() =
        NavigateCommand(ProductCardDirections.factory.toRegistrationBottomSheetGraph())

    fun badgeDestination(badge: ProductV2Label) =
        NavigateCommand(ProductCardDirections.factory.toBadgeDescription(badge))

    /**
     * Always passes false to toCitiesGraph.
     */
    fun bonusDestination() =
        NavigateCommand(ProductCardDirections.factory.toCitiesGraph(false))

    fun htmlPageDestination(
        html: String,
        isRichContent: Boolean

    ) = NavigateCommand(ProductCardDirections.factory.toDescription(html, isRichContent))

    fun dialPhone(phone: String): NavigationCommand {
        // An empty or whitespace-only phone falls back to the string resource; for example, "  "
        // becomes the resource value. Any other value is passed on unchanged, without
        // reformatting.
        val normalizedPhoneNumber = phone.ifBlank {
            resourcesRepository.getStringWithArgs(R.string.phone_number_ixvaza)
        }

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // Uri.fromParts encodes the number as the scheme-specific part of a tel URI.
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.fromParts("tel", normalizedPhoneNumber, null)
        )

        return IntentCommand(intent)
    }

    fun payLaterDestination(
        product: ShortProduct,
        payLaterStartInfo: PayLaterStartInfo
    ) = NavigateCommand(
        ProductCardDirections.factory.toPayLaterGraph(product, payLaterStartInfo)
    )

    /**
     * Sends the price to the global personal price dialog action, the same action
     * marketingPriceDestination uses.
     */
    fun priceDestination(
        price: ProductV2Price
    ) = NavigateCommand(
        GlobalDirections.actions.personalPriceDialog(price)
    )

    fun marketingPriceDestination(
        price: ProductV2Price
    ) = NavigateCommand(
        GlobalDirections.actions.personalPriceDialog(price)
    )

    fun galleryDestination(
        position: Int,
        images: List<String>,
        interior: List<String>,
        videos: List<String>,
        view3D: List<String>
    ) = NavigateCommand(
        ProductCardDirections.factory.toPhotoViewerGraph(
            position = position,
            images = images.toTypedArray(),
            interior = interior.toTypedArray(),
            videos = videos.toTypedArray(),
            threeDImages = view3D.toTypedArray()
        )
    )

    fun questionsDestination(
        article: String
    ) = NavigateCommand(ProductCardDirections.factory.toProductReview(article, false))

    fun descriptionDestination(
        article: String
    ) = NavigateCommand(
        ProductCardDirections.factory.toRateProduct(article)
    )

    /**
     * Builds one composite command holding two deep links in a fixed order. The dashboard link
     * comes first with popUpNoAnimOptions, then the product card link for the article with
     * emptyNavOptions.
     */
    fun sharedDestinations(article: String): NavigationCommand = CompositeTarget(
        listOf(
            DirectionCommand(
                destination = internalDeepLinkManager.dashboardLink(),
                arguments = popUpNoAnimOptions
            ),
            DirectionCommand(
                destination = internalDeepLinkManager.productCardLink(article),
                arguments = emptyNavOptions
            )
        )
    )

    fun similarProductsDestination(
        article: String,
        nameFull: String,
        list: List<ShortProduct>
    ) = NavigateCommand(
        ProductCardDirections.factory.toAccessoriesDialog(
            article,
            nameFull,
            list.toTypedArray()
        )
    )

    fun characteristicsDestination(article: String) =
        NavigateCommand(ProductCardDirections.factory.toSpecifications(article))

    fun shareLink(url: String): NavigationCommand {
        // The text/plain type lets apps that accept shared text handle the URL, which travels in
        // EXTRA_TEXT.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }

        // createChooser wraps the send intent so the system app picker opens, titled with the
        // share string resource.
        return IntentCommand(Intent.createChooser(shareIntent, resourcesRepository.getStringWithArgs(R.string.share)))
    }

    /**
     * The four values go to toShopsGraph by position, so their order must match that direction's
     * parameters.
     */
    fun logisticsDestination(
        article: String,
        isBoxberry: Boolean,
        isMarketingPrice: Boolean,
        logisticsItem: ProductLogisticsItem
    ) = NavigateCommand(
        ProductCardDirections.factory.toShopsGraph(
            article,
            isBoxberry,
            isMarketingPrice,
            logisticsItem
        )
    )

    fun authDestination(
        firstLaunch: Boolean,
        authId: String,
        phone: String
    ): NavigationCommand = NavigateCommand(
        ProductCardDirections.factory.toPhoneVerification(firstLaunch, authId, phone)
    )

    fun sizeGuideDestination(article: String) =
        NavigateCommand(ProductCardDirections.factory.toSpecifications(article))

    fun webLinkDestination(url: String): DirectionCommand {
        // No arguments are given, so the DirectionCommand uses its default arguments. The URL is
        // handed to threedViewerLink as is.
        return DirectionCommand(destination = internalDeepLinkManager.threedViewerLink(url))
    }

    fun videoPlayerDestination(
        videoId: String,
        sliderPosition: Int
    ) = DirectionCommand(destination = internalDeepLinkManager.videoPlayerLink(videoId, sliderPosition))

    fun inStockDestination() =
        NavigateCommand(GlobalDirections.actions.webviewGraphNoPopup())
}
