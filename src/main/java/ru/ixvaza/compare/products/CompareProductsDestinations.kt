package ru.ixvaza.compare.products

import android.net.Uri

import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions

import deeplink.InternalDeepLinkManager

import navigation.GiftSelection

import res.CompareScreenIds
import res.FilialUrls

import resources.ResourcesRepository

import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName

class CompareProductsDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    /**
     * The same link resource is formatted with isAuth, so the resulting URI depends on the sign-in
     * state.
     */
    fun getCompareAuthDestination(isAuth: Boolean): GiftSelection =
        GiftSelection.Deeplink(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(resourcesRepository.getString(FilialUrls.COMPARE_AUTH, isAuth)),
                )
                .build()
        )

    fun getCompareSearchDestination(isAuth: Boolean): GiftSelection =
        GiftSelection.Deeplink(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(resourcesRepository.getString(FilialUrls.COMPARE_SEARCH, isAuth)),
                )
                .build()
        )

    fun getCompareHomeDestination(): GiftSelection =
        GiftSelection.Deeplink(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(resourcesRepository.getString(FilialUrls.MAIN_COMPARE)),
                )
                .build()
        )

    fun getBackDestination(): GiftSelection = GiftSelection.Back(
        CompareProductsFragmentDirections.actionBack()
    )

    /**
     * This request comes from internalDeepLinkManager and not from a link template like the other
     * destinations.
     */
    fun getInternalDestination(): GiftSelection.Deeplink = GiftSelection.Deeplink(
        internalDeepLinkManager.getDeepLinkRequest()
    )

    fun getSectionDestination(sectionId: String, sectionTitle: String): GiftSelection {
        // The two empty strings fill the first two format arguments of the section link, and only
        // the title and id carry values.
        return GiftSelection.Deeplink(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(
                        resourcesRepository.getString(
                            FilialUrls.SECTION,
                            "",
                            "",
                            sectionTitle,
                            sectionId
                        )
                    ),
                )
                .build()
        )
    }

    /**
     * With launchSingleTop, if the price info screen is already on top it is reused rather than a
     * second copy being pushed.
     */
    fun getPriceInfoDestination(price: ProductV2Price) =
        GiftSelection.Screen(
            route = CompareScreenIds.PRICE_INFO,
            args = bundleOf("price" to price),
            navOptions = navOptions {
                launchSingleTop = true
            }
        )

    /**
     * The product link template is filled by plain text replacement, and the article is inserted
     * as-is. A placeholder missing from the template is left out with no error, and one that is
     * never replaced stays in the URI literally.
     */
    fun getProductDestination(article: String): GiftSelection =
        GiftSelection.Deeplink(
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
     * The last argument is passed as false to the registration link format together with the auth
     * id and the formatted phone.
     */
    fun getRegistrationDestination(authId: String, formattedPhone: String): GiftSelection =
        GiftSelection.Deeplink(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(
                        resourcesRepository.getString(
                            FilialUrls.CONTINUE_REGISTRATION,
                            authId,
                            formattedPhone,
                            false
                        )
                    ),
                )
                .build()
        )

    fun getProductDetailsDestination(article: String): GiftSelection =
        GiftSelection.Deeplink(
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    uri =
                    Uri.parse(
                        resourcesRepository
                            .getString(FilialUrls.PRODUCT_DETAILS, article)
                    ),
                )
                .build()
        )

    /**
     * The short product and the screen name travel in the arguments bundle under these exact keys,
     * which the target screen must read with the same names.
     */
    fun getShortProductDestination(shortProduct: ShortProduct) =
        GiftSelection.Screen(
            route = CompareScreenIds.SHORT_PRODUCT,
            args = bundleOf(
                "shortProduct" to shortProduct,
                "screenName" to ScreenName.COMPARE
            )
        )
}
