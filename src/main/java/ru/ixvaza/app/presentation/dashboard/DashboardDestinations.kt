/*
 * Turns dashboard navigation requests into GiftSelection values and does not navigate itself. Each
 * method returns one of four kinds: a Screen wrapping a route object from ScreenRoutes or
 * AppScreens, a DeepLink wrapping a NavDeepLinkRequest, a Stack of deep links applied in list
 * order, or a Url. Deep-link URIs are read from ResourcesRepository on every call rather than
 * cached. Optional NavOptions add an animation or pop the back stack. The only state the class
 * holds is its constructor dependencies and a PackageManager taken once from the Application.
 */
package ru.ixvaza.app.presentation.dashboard

import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import fx.ScreenRoutes
import g30.ResourcesRepository
import p50.InternalDeepLinkManager
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.navigation.applyFadeInAnim
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.common.navigation.applySlowSlideVerticalAnim
import ru.ixvaza.common.packages.ApplicationPackages
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import s30.GiftSelection
import v30.PackageDeepLinks
import w5.NavOptionsFactory

class DashboardDestinations(
    appContext: Application,
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager,
) {
    /**
     * Read once at construction and used only by resolveDeepLink, so appContext itself is not
     * kept.
     */
    private val packageManager: PackageManager = appContext.packageManager

    /**
     * animated drives two things: the route's isModal flag and a vertical-slide NavOptions. When
     * animated is false, the NavOptions argument is null. isBURAnimated is passed through as
     * showBackBtn.
     */
    fun openWebView(url: String, animated: Boolean = false, showToolbar: Boolean = true, isBURAnimated: Boolean = true) =
        GiftSelection.Screen(
            ScreenRoutes.D(
                url = url,
                showBackBtn = isBURAnimated,
                isModal = animated,
                showToolbar = showToolbar
            ),
            if (animated) NavOptionsFactory.build { applySlideVerticalAnim() } else null
        )

    fun openProduct(shortProduct: ShortProduct) = GiftSelection.Screen(ScreenRoutes.l(shortProduct, ScreenName.MAIN))

    /**
     * Returns whatever GiftSelection PackageDeepLinks.b produces for this package and uri, using
     * the stored PackageManager.
     */
    fun resolveDeepLink(application: ApplicationPackages, uri: String): GiftSelection =
        PackageDeepLinks.b(application, uri, packageManager)

    fun openBasket() = GiftSelection.Screen(AppScreens.g(true))

    fun openCheckout(fromBasket: Boolean) = GiftSelection.Screen(ScreenRoutes.u(fromBasket))

    fun openHome() = GiftSelection.Screen(AppScreens.a())

    fun openCatalog() = GiftSelection.Screen(ScreenRoutes.a())

    fun openNotifications() = GiftSelection.Screen(AppScreens.b())

    /**
     * The url becomes the middle argument of buildLink. The resulting link is wrapped without
     * NavOptions.
     */
    fun openDeepLink(url: String): GiftSelection = GiftSelection.DeepLink(
        internalDeepLinkManager.buildLink(
            "",
            url,
            ""
        )
    )

    // Opens the profile graph first, then the compare screen on top of it.
    fun openCompare(): GiftSelection = GiftSelection.Stack(
        listOf(
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder.fromUri(
                    Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))
                ).build(),
                navOptions = NavOptionsFactory.build {
                    // inclusive = true pops profile_graph itself, not just the destinations above
                    // it, before the profile deep link is followed. Reopening profile therefore
                    // replaces an existing profile graph instead of stacking a second one beneath
                    // compare.
                    popUpTo(R.id.profile_graph) { inclusive = true }
                }
            ),
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder.fromUri(
                    Uri.parse(resourcesRepository.getString(R.string.deeplink_compare))
                ).build()
            )
        )
    )

    /**
     * Carries the raw string unchanged. This differs from openLink, which wraps the url in a
     * Screen route.
     */
    fun openUrl(url: String) = GiftSelection.Url(url)

    // Opens the profile graph first, then the favorites screen on top of it.
    fun openFavorites(): GiftSelection = GiftSelection.Stack(
        listOf(
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder.fromUri(
                    Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))
                ).build(),
                navOptions = NavOptionsFactory.build {
                    // Must stay in step with the same popUpTo in openCompare so both flows leave
                    // one profile graph under the target screen.
                    popUpTo(R.id.profile_graph) { inclusive = true }
                }
            ),
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder.fromUri(
                    Uri.parse(resourcesRepository.getString(R.string.deep_link_favorites))
                ).build()
            )
        )
    )

    /**
     * Unlike openCompare and openFavorites, this link comes from InternalDeepLinkManager rather
     * than from R.string.deeplink_profile, and it has no popUpTo.
     */
    fun openProfile(): GiftSelection = GiftSelection.DeepLink(internalDeepLinkManager.profileLink())

    fun openGiftCards(): GiftSelection = GiftSelection.DeepLink(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(R.string.deeplink_gift_cards))
        ).build()
    )

    /**
     * Only this deep link and openInnovationCategories attach an animation; the others use default
     * transitions.
     */
    fun openInnovationCenter() = GiftSelection.DeepLink(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(R.string.deeplink_innovation_swipe))
        ).build(),
        navOptions = NavOptionsFactory.build { applyFadeInAnim() }
    )

    fun openInnovationCategories() = GiftSelection.DeepLink(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(R.string.deeplink_innovation_categories))
        ).build(),
        NavOptionsFactory.build { applySlowSlideVerticalAnim() }
    )

    fun openProductWithLabel(shortProduct: ShortProduct, label: ProductV2Label) =
        GiftSelection.Screen(ScreenRoutes.f(shortProduct, label, ScreenName.MAIN))

    fun openLink(url: String): GiftSelection {
        return GiftSelection.Screen(AppScreens.f(url, "", ""))
    }

    fun openSettings(): GiftSelection {
        return GiftSelection.Screen(AppScreens.c())
    }

    /**
     * Every literal {orderId} in the resource template is replaced by id verbatim before parsing.
     * For example, ".../orders/{orderId}" with id "42" becomes ".../orders/42".
     */
    fun openOrderDetail(id: String): GiftSelection.DeepLink {
        val link = resourcesRepository.getString(R.string.deeplink_order_detail)
            .replace("{orderId}", id)
        return GiftSelection.DeepLink(
            NavDeepLinkRequest.Builder.fromUri(Uri.parse(link)).build()
        )
    }

    /**
     * A null name is passed to AppScreens.d as is, without a default.
     */
    fun openCategory(name: String?): GiftSelection.Screen {
        return GiftSelection.Screen(AppScreens.d(name))
    }

    fun openPrice(price: ProductV2Price): GiftSelection.Screen {
        return GiftSelection.Screen(ScreenRoutes.g(price))
    }

    fun openArticle(article: String, type: BlockType?): GiftSelection.Screen {
        // A null type is mapped to BlockType.UNKNOWN, so the route always receives a non-null
        // type.
        return GiftSelection.Screen(AppScreens.e(article, ScreenName.MAIN, type ?: BlockType.UNKNOWN))
    }

    fun openSearch(): GiftSelection.Screen {
        return GiftSelection.Screen(
            AppScreens.h(ScreenName.MAIN)
        )
    }

    /**
     * The parameter order differs from the route's: isReg comes first here but last in
     * ScreenRoutes.v(authId, phone, isReg). Keep this mapping when changing either signature.
     */
    fun openAuth(isReg: Boolean, authId: String, phone: String): GiftSelection {
        return GiftSelection.Screen(ScreenRoutes.v(
             authId, phone, isReg
        ))
    }

    fun openArticleDetails(article: String): GiftSelection.Screen {
        return GiftSelection.Screen(ScreenRoutes.y(article))
    }

    fun openCart(showBack: Boolean): GiftSelection.Screen {
        return GiftSelection.Screen(ScreenRoutes.z(showBack))
    }
}
