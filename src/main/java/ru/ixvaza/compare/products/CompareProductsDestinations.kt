/*
 * Builds the navigation targets (GiftSelection values) that the compare-products screen can move
 * to. Most targets are deep-link requests: a URL template is read from ResourcesRepository, filled
 * with arguments and parsed into a NavDeepLinkRequest. Price info and the short product card
 * navigate by screen id with a Bundle instead, backDestination means going back, and the dashboard
 * link comes from the injected link factory. Every method builds a new request on each call and
 * keeps no state between calls.
 */
package ru.ixvaza.compare.products

import android.net.Uri

import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions

import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory as InternalDeepLinkManager
import compare.CompareScreenIds
import compare.DeepLinks as FilialUrls
import navigation.GiftSelection

import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName

/**
 * Holds only the two injected collaborators, so one instance can serve any number of navigation
 * requests.
 */
class CompareProductsDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    /**
     * isAuth is written into the COMPARE_AUTH template as a format argument, and the resulting
     * string becomes the deep-link URI.
     */
    fun getCompareAuthDestination(isAuth: Boolean): GiftSelection =
        GiftSelection.Link(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(resourcesRepository.getStringWithArgs(FilialUrls.COMPARE_AUTH, isAuth)),
                )
                .build()
        )

    /**
     * showBottomSheet is filled into the COMPARE_SEARCH template the same way as isAuth above.
     */
    fun getCompareSearchDestination(showBottomSheet: Boolean): GiftSelection =
        GiftSelection.Link(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(resourcesRepository.getStringWithArgs(FilialUrls.COMPARE_SEARCH, showBottomSheet)),
                )
                .build()
        )

    fun getCompareHomeDestination(): GiftSelection =
        GiftSelection.Link(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(resourcesRepository.getString(FilialUrls.MAIN_COMPARE)),
                )
                .build()
        )

    /**
     * This is a property rather than a function, so every read returns the same GiftSelection.Back
     * value.
     */
    val backDestination: GiftSelection = GiftSelection.Back

    /**
     * The return type is narrowed to GiftSelection.Link, so callers get the link type without a
     * cast.
     */
    fun getInternalDestination(): GiftSelection.Link = GiftSelection.Link(
        internalDeepLinkManager.dashboardLink()
    )

    /**
     * The SECTION template takes four positional arguments: two empty strings, then name, then
     * categoryId. Their order must match the placeholders in the template.
     */
    fun getSectionDestination(categoryId: String, name: String): GiftSelection {
        return GiftSelection.Link(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(
                        resourcesRepository.getStringWithArgs(
                            FilialUrls.SECTION,
                            "",
                            "",
                            name,
                            categoryId
                        )
                    ),
                )
                .build()
        )
    }

    /**
     * The price travels in the Bundle under the key "price". bundleOf throws
     * IllegalArgumentException for value types a Bundle cannot store, so ProductV2Price must be
     * one that it can.
     */
    fun getPriceInfoDestination(price: ProductV2Price) =
        GiftSelection.NavigateWithOptions(
            destination = CompareScreenIds.PRICE_INFO,
            args = bundleOf("price" to price),
            options = navOptions {
                // If price info is already on top of the back stack, it is reused rather than
                // pushed a second time.
                launchSingleTop = true
            }
        )

    /**
     * Unlike the other templates, this one is filled by named placeholders. Each replace swaps
     * every occurrence of its placeholder and leaves the string unchanged when that placeholder is
     * absent. For example, article "123" turns "{article}" into "123", and "{isShort}" becomes
     * "false".
     */
    fun getProductDestination(article: String): GiftSelection =
        GiftSelection.Link(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    // Подставляем параметры в шаблон ссылки на товар
                    Uri.parse(
                        resourcesRepository
                            .getString(FilialUrls.PRODUCT)
                            .replace("{article}", article)
                            .replace("{fromScreenName}", ScreenName.COMPARE.value)
                            .replace("{block_type}", BlockType.LIST_COMPARE.value)
                            .replace("{isShort}", "false")
                    ),
                )
                .build()
        )

    /**
     * The arguments go in as password, then phoneNumber, then false. This order must match the
     * CONTINUE_REGISTRATION template.
     */
    fun getRegistrationDestination(phoneNumber: String, password: String): GiftSelection =
        GiftSelection.Link(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(
                        resourcesRepository.getStringWithArgs(
                            FilialUrls.CONTINUE_REGISTRATION,
                            password,
                            phoneNumber,
                            false
                        )
                    ),
                )
                .build()
        )

    /**
     * Unlike getProductDestination, the article here is inserted as a format argument of
     * PRODUCT_DETAILS.
     */
    fun getProductDetailsDestination(article: String): GiftSelection =
        GiftSelection.Link(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(
                        resourcesRepository
                            .getStringWithArgs(FilialUrls.PRODUCT_DETAILS, article)
                    ),
                )
                .build()
        )

    /**
     * This navigates without options, so each call pushes a new short-product screen. It passes
     * the product and ScreenName.COMPARE under fixed Bundle keys.
     */
    fun getShortProductDestination(product: ShortProduct) =
        GiftSelection.Navigate(
            destination = CompareScreenIds.SHORT_PRODUCT,
            args = bundleOf(
                "shortProduct" to product,
                "screenName" to ScreenName.COMPARE
            )
        )
}
