/*
 * Builds the navigation commands that the cart screen issues, each returned as a GiftSelection
 * value. There are three shapes: a Link wrapping a NavDeepLinkRequest parsed from a template
 * string, a NavigateWithOptions carrying a destination id, a Bundle and NavOptions, or a plain
 * Navigate by id. Templates are read from the resources repository on every call. They are filled
 * either by getStringWithArgs with positional arguments or by literal placeholder replacement.
 * Several methods hand off to CartScreens, turning lists into arrays, and gift lists are converted
 * to CartGift by the private extension at the end.
 */
package ru.ixvaza.cart

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import ru.ixvaza.cart.bottomsheet.gifts.selectgift.CartSelectGiftScreenArgs
import ru.ixvaza.cart.bottomsheet.gifts.selectgifts.CartSelectGiftsScreenArgs
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.model.RelatedItemPair
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions
import app.config.ResourcesRepository
import destinations.DestinationIds
import destinations.StringIds
import extensions.orDefault
import app.navigation3.DeepLinkFactory
import ru.ixvaza.cart.model.CartGift
import navigation.GiftSelection
import routing.UrlUtils

/**
 * Holds no state besides its injected dependencies, so its methods can be called in any order and
 * any number of times.
 */
class CartDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: DeepLinkFactory,
) {

    // Fills the placeholders of the product details deep link template
    fun productDetails(
        article: String,
        blockType: BlockType,
    ) = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getString(StringIds.product_details_deeplink)
                    .replace("{article}", article)
                    .replace("{fromScreenName}", "CART")
                    .replace("{block_type}", blockType.name)
                    .replace("{isShort}", "true")
            )
        ).build()
    )

    /**
     * The picker reads its starting value under "initial". launchSingleTop stops a second picker
     * from being stacked if one is already on top of the back stack.
     */
    fun quantityPicker(cartItemId: String, quantity: Int) = GiftSelection.NavigateWithOptions(
        destination = DestinationIds.quantity_picker,
        args = bundleOf(
            "initial" to quantity,
            "cartItemId" to cartItemId
        ),
        options = navOptions { launchSingleTop = true }
    )

    /**
     * bundleOf only accepts types a Bundle can store, so ProductV2Price must be Parcelable or
     * Serializable or this call throws IllegalArgumentException at runtime.
     */
    fun priceInfo(price: ProductV2Price) = GiftSelection.NavigateWithOptions(
        destination = DestinationIds.price_info,
        args = bundleOf("price" to price),
        options = navOptions { launchSingleTop = true }
    )

    /**
     * Arguments are positional, so their order must match the placeholders in paylater_deeplink. A
     * null total or discount is replaced by orDefault() before formatting, so the template never
     * receives null for either.
     */
    fun payLater(
        cartTotalCost: Int?,
        discount: Int?,
        userPhone: String,
        userName: String,
        userEmail: String,
        aeroflotBonusCard: String
    ) = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    StringIds.paylater_deeplink,
                    cartTotalCost.orDefault(),
                    discount.orDefault(),
                    userPhone,
                    userName,
                    userEmail,
                    aeroflotBonusCard
                )
            )
        ).build(),
        navOptions = navOptions { applySlideVerticalAnim() }
    )

    /**
     * The url is encoded before insertion, so its own '?', '&' and '/' characters end up inside
     * one parameter of the outer deep link instead of breaking it apart.
     */
    fun webView(
        url: String,
        isOpenAuth: Boolean,
        isOutside: Boolean,
        hasShowDownloadButton: Boolean
    ) = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    StringIds.web_view_deeplink,
                    UrlUtils.encode(url),
                    isOpenAuth,
                    isOutside,
                    hasShowDownloadButton
                )
            )
        ).build(),
        navOptions = if (isOpenAuth) {
            // Only the auth variant slides in vertically.
            navOptions { applySlideVerticalAnim() }
        } else {
            // Without options the Link carries null navOptions for an ordinary web page.
            null
        }
    )

    /**
     * Gifts are converted to CartGift, but selectedGift is passed as the original Gift type and
     * may be null. Everything travels under the single "args" key.
     */
    fun selectGift(
        bundleId: String,
        gifts: List<CartListingUI.GiftBundle.Gift>,
        selectedGift: CartListingUI.GiftBundle.Gift?
    ) = GiftSelection.NavigateWithOptions(
        destination = DestinationIds.select_gift,
        args = bundleOf(
            "args" to CartSelectGiftScreenArgs(
                bundleId,
                gifts.map { it.toCartGift() },
                selectedGift,
            )
        ),
        options = navOptions {
            // Repeated taps do not stack duplicate gift pickers.
            launchSingleTop = true
        },
    )

    /**
     * listOf wraps the converted gifts, so the screen args receive a list holding exactly one list
     * of gifts. selectedGifts stay unconverted.
     */
    fun selectGifts(
        bundleId: String,
        parentProduct: CartListingUI.Product,
        gifts: List<CartListingUI.GiftBundle.Gift>,
        selectedGifts: List<CartListingUI.GiftBundle.Gift>,
        selectedGiftCount: Int,
    ) = GiftSelection.NavigateWithOptions(
        destination = DestinationIds.select_gifts,
        args = bundleOf(
            "args" to CartSelectGiftsScreenArgs(
                bundleId,
                parentProduct,
                listOf(gifts.map { it.toCartGift() }),
                selectedGifts,
                selectedGiftCount,
            )
        ),
        options = navOptions {
            // Both the animation and single-top flags are set in the same options block.
            applySlideVerticalAnim()
            launchSingleTop = true
        },
    )

    /**
     * The about link is used exactly as stored, with no placeholders filled.
     */
    fun aboutScreen() = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(StringIds.about_link))).build()
    )

    /**
     * The bonus info template is formatted with a single argument, true.
     */
    fun bonusInfo() =
        GiftSelection.Link(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getStringWithArgs(StringIds.bonus_info_deeplink, true))
            ).build()
        )

    /** The partner programme's sheet; its page is the cart's cached page of the programme at [index]. */
    fun partnerLoyaltyProgram(index: Int) = GiftSelection.NavigateWithOptions(
        destination = DestinationIds.partner_loyalty_program,
        args = bundleOf("params" to index),
        options = navOptions { launchSingleTop = true },
    )

    /**
     * Unlike aboutScreen, this Link adds single-top options.
     */
    fun aboutLoyalty() = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(StringIds.loyalty_link))
        ).build(),
        navOptions = navOptions { launchSingleTop = true },
    )

    /**
     * The parameter order differs from CartScreens.relatedProducts, which takes restrictions
     * first. The list is converted to an array for that call.
     */
    fun relatedProducts(
        userBonus: Int,
        hasLoyaltyCard: Boolean,
        restrictions: CartAeroflotRestrictions?,
        relatedItemsMap: List<RelatedItemPair>,
    ): GiftSelection =
        CartScreens.relatedProducts(
                restrictions,
                userBonus,
                hasLoyaltyCard,
                relatedItemsMap.toTypedArray(),
            )

    /**
     * Delegates directly, passing the count unchanged.
     */
    fun cartCount(itemCount: Int): GiftSelection =
        CartScreens.cartCount(itemCount)

    fun gifts(): GiftSelection =
        CartScreens.gifts()

    /**
     * Returns whatever CartScreens.cartSummary builds, with no arguments.
     */
    fun cartSummary() =
        CartScreens.cartSummary()

    /**
     * The order info link is parsed as stored, without arguments.
     */
    fun orderInfo() =
        GiftSelection.Link(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getString(StringIds.order_info_link))
            ).build()
        )

    /**
     * The restricted products list is turned into an array to match the CartScreens signature.
     */
    fun restrictedProducts(
        hasLoyaltyCard: Boolean,
        restrictedProducts: List<CartCheckoutUI.RestrictedProduct>,
    ) = CartScreens.restrictedProducts(
            hasLoyaltyCard,
            restrictedProducts.toTypedArray(),
        )

    // Opens favorites with the cart destination popped, then follows the second link
    fun favorites() = GiftSelection.Link(
        deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(StringIds.favorites_deeplink))
        ).build(),
        navOptions = navOptions { popUpTo(DestinationIds.cart) { inclusive = true } }
    )

    // The catalog tab's root, as the bar opens it
    fun catalog() = GiftSelection.Navigate(DestinationIds.catalog)

    /**
     * screenName is fixed to CART so the label screen knows where it was opened from. The label
     * goes under "badge", the name the built label sheet (BadgeDescriptionFragment) reads.
     */
    fun labelDescription(shortProduct: ShortProduct, label: ProductV2Label) =
        GiftSelection.NavigateWithOptions(
            destination = DestinationIds.label_description,
            args = bundleOf(
                "shortProduct" to shortProduct,
                "badge" to label,
                "screenName" to ScreenName.CART,
            ),
            options = navOptions { launchSingleTop = true },
        )

    /**
     * Despite its name, this navigates by id to the registration destination with no arguments or
     * options.
     */
    fun deepLink() =
        GiftSelection.Navigate(DestinationIds.registration)
}

/**
 * Copies six fields positionally, so their order must match the CartGift constructor parameters.
 */
private fun CartListingUI.GiftBundle.Gift.toCartGift() = CartGift(proposalId, productId, article, name, price, image)
