/*
 * Builds navigation commands as GiftSelection values, either wrapping a generated navigation
 * action in a Navigate step or wrapping deep-link requests. Deep-link URIs come from string
 * resources read through the injected ResourcesRepository on every call, so each call builds fresh
 * requests. compare() and favorites() return a chain that puts the profile deep link first and the
 * target screen second. The other methods return a single Navigate step.
 */
package ru.ixvaza.app.presentation.addtocart

import android.net.Uri

import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions

import resources.ResourcesRepository

import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName

import command.GiftSelection

import directions.NavGraphDirections

class AddToCartDestinations(
    private val resourcesRepository: ResourcesRepository
) {

    fun emptyDestination() =
        GiftSelection.Navigate(NavGraphDirections.actionEmpty())

    /**
     * Returns a chain whose first step is the profile deep link and whose second is the compare
     * deep link.
     */
    fun compare(): GiftSelection {
        fun profileDestination(): GiftSelection.DeepLink =
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder
                    .fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile)))
                    .build(),
                navOptions {
                    // Pops the back stack up to and including nav_graph before the profile opens,
                    // which empties the whole stack of that graph.
                    popUpTo(R.id.nav_graph) { inclusive = true }
                }
            )

        fun compareDestination(): GiftSelection.DeepLink =
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder
                    .fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_compare)))
                    .build()
            )

        return GiftSelection.DeepLinkChain(profileDestination(), compareDestination())
    }

    fun favorites(): GiftSelection {
        fun profileDestination(): GiftSelection.DeepLink =
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder
                    .fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile)))
                    .build(),
                navOptions {
                    // Unlike compare(), this pops only up to and including profile_graph, so
                    // entries below that graph stay on the back stack.
                    popUpTo(R.id.profile_graph) { inclusive = true }
                }
            )

        fun favoritesDestination(): GiftSelection.DeepLink =
            GiftSelection.DeepLink(
                NavDeepLinkRequest.Builder
                    .fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_favorites)))
                    .build()
            )

        // Keeps the same profile-then-target order as compare(), but passes the steps as a list.
        return GiftSelection.DeepLinkChain(listOf(profileDestination(), favoritesDestination()))
    }

    fun productDestination(
        shortProduct: ShortProduct,
        label: ProductV2Label,
        screenName: ScreenName
    ) =
        GiftSelection.Navigate(NavGraphDirections.actionProduct(shortProduct, label, screenName, false))

    fun priceDestination(price: ProductV2Price) =
        GiftSelection.Navigate(NavGraphDirections.actionPrice(price))

    /**
     * Takes its action from StartTrxUseCase rather than NavGraphDirections and tags the product
     * with BlockType.UPSALE.
     */
    fun upsaleDestination(article: String, screenName: ScreenName) =
        GiftSelection.Navigate(
            StartTrxUseCase.actionProduct(article = article, screenName = screenName, blockType = BlockType.UPSALE)
        )

    /**
     * Always shows the close button and slides the web view in vertically.
     */
    fun webView(url: String) =
        GiftSelection.Navigate(
            NavGraphDirections.actionWebView(url, showCloseButton = true),
            navOptions {
                applySlideVerticalAnim()
            }
        )
}
