/*
 * Builds navigation targets for the catalog listing screen as GiftSelection values, each wrapping
 * generated Navigation-component directions, a web link or deep-link requests. Most methods wrap a
 * directions object, sometimes adding navOptions with a vertical slide animation. The injected
 * InternalDeepLinkManager and ResourcesRepository are used only by the deep-link methods, which
 * read a URI from the manager or resolve URI strings from resources. Multi values chain two Single
 * requests, where the first resets part of the back stack before the second opens. No state is
 * kept besides the two injected collaborators.
 */
package ru.ixvaza.app.presentation.catalog.listing

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import directions.MainFragmentDirections
import resources.ResourcesRepository
import deeplinks.InternalDeepLinkManager
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import navigation.GiftSelection

class CatalogListingDestinations(
    private val internalDeepLinkManager: InternalDeepLinkManager,
    private val resourcesRepository: ResourcesRepository
) {

    fun rootScreen() = GiftSelection.Screen(CatalogListingFragmentDirections.rootScreenFragment())

    fun deepLinkUrl(url: String) = GiftSelection.WebLink(url)

    /**
     * The URI is read from the manager at call time, so each call reflects whatever URI the
     * manager holds then.
     */
    fun internalDeepLink(): GiftSelection = GiftSelection.Single(internalDeepLinkManager.getDeeplinkUri())

    /**
     * withAnimation does two things: it is passed to the web action and it decides whether
     * navOptions are attached. When it is false, navOptions is null. The arguments are positional
     * (url, isNeedToolbar, withAnimation, isNeedAuthorization), so their order must match the
     * generated action's parameter order.
     */
    fun webView(url: String, withAnimation: Boolean = false, isNeedToolbar: Boolean = false, isNeedAuthorization: Boolean = true) =
        GiftSelection.Screen(
            directions = MainFragmentDirections.web(
                url,
                isNeedToolbar,
                withAnimation,
                isNeedAuthorization
            ),
            navOptions = if (withAnimation) navOptions {
                applySlideVerticalAnim()
            } else null
        )

    fun article(article: String) =
        GiftSelection.Screen(MainFragmentDirections.articleDetailsNav(article))

    fun productDetails(shortProduct: ShortProduct, screenName: ScreenName) =
        GiftSelection.Screen(MainFragmentDirections.productDetailsNav(shortProduct, screenName))

    fun cart() = GiftSelection.Screen(MainFragmentDirections.cart())

    fun openByFlag(isOpenBLank: Boolean) =
        GiftSelection.Screen(MainFragmentDirections.webNavFragment(isOpenBLank = isOpenBLank))

    fun mainScreen() =
        GiftSelection.Screen(MainFragmentDirections.mainDestination())

    /**
     * The source is fixed as the CATALOG screen and the LIST_PRODUCT block, so only the article
     * and its position vary. The position is forwarded unchanged.
     */
    fun articleAtPosition(article: String, position: Int) =
        GiftSelection.Screen(
            CatalogListingFragmentDirections.articleDetailsNav(
                article = article,
                screenNameSource = ScreenName.CATALOG,
                productPositionInCategory = position,
                blockTypeNameSource = BlockType.LIST_PRODUCT
            )
        )

    fun catalogScreen() =
        GiftSelection.Screen(CatalogListingFragmentDirections.catalogNavigation(ScreenName.CATALOG))

    /**
     * Unlike webView, this destination always slides vertically; no flag can turn the animation
     * off.
     */
    fun payLater(product: ShortProduct, payLaterStartInfo: PayLaterStartInfo) =
        GiftSelection.Screen(
            directions = MainFragmentDirections.payLaterNav(product, payLaterStartInfo),
            navOptions = navOptions {
                applySlideVerticalAnim()
            }
        )

    fun authScreen(networkScreen: Boolean, authId: String, phone: String): GiftSelection =
        GiftSelection.Screen(MainFragmentDirections.authorizationScreenNav(authId, phone, networkScreen))

    fun price(price: ProductV2Price) =
        GiftSelection.Screen(
            directions = MainFragmentDirections.productPriceDestination(price = price)
        )

    fun emptyScreen() =
        GiftSelection.Screen(directions = CatalogListingFragmentDirections.emptyScreen())

    fun flagScreen(enable: Boolean) =
        GiftSelection.Screen(MainFragmentDirections.flagNav(enable))

    fun searchResults(
        url: String,
        entityId: String,
        searchQuery: String,
    ) = GiftSelection.Screen(
        CatalogListingFragmentDirections.searchResults(
            url,
            entityId,
            searchQuery
        )
    )

    /**
     * Only the url varies. The action's two other string arguments are always passed as empty
     * strings.
     */
    fun openUrl(url: String): GiftSelection {
        return GiftSelection.Screen(
            directions = CatalogListingFragmentDirections.webNavFragment(url, "", "")
        )
    }

    // Opens the profile (clearing the back stack up to the main graph), then the compare screen
    fun compare(): GiftSelection {
        return GiftSelection.Multi(
            GiftSelection.Single(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))).build(),
                navOptions {
                    // Popping up to nav_graph inclusive removes everything up to and including the
                    // root graph before profile opens. The compare screen then lands on top of
                    // that fresh profile entry.
                    popUpTo(id = R.id.nav_graph) {
                        inclusive = true
                    }

                }
            ),
            GiftSelection.Single(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_compare))).build()
            )
        )
    }

    fun favorites(): GiftSelection {
        // Here Multi receives a List of the two Singles, whereas compare passes them as separate
        // arguments.
        return GiftSelection.Multi(
            listOf(
                GiftSelection.Single(
                    NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))).build(),
                    navOptions {
                        // The pop target is profile_graph rather than nav_graph as in compare. As
                        // a result, the stack is cleared up to and including the profile graph
                        // before favorites opens on top.
                        popUpTo(R.id.profile_graph) {
                            inclusive = true
                        }
                    }
                ),
                GiftSelection.Single(
                    NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_favorites))).build()
                )
            )
        )
    }

    /**
     * The label travels with the product and screen name to the catalog product details
     * destination.
     */
    fun productWithLabel(shortProduct: ShortProduct, label: ProductV2Label, screenName: ScreenName) =
        GiftSelection.Screen(MainFragmentDirections.catalogProductDetailsNavFragment(shortProduct, label, screenName))
}
