package ru.ixvaza.app.presentation.main

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import destinations.GiftSelection
import orders.OrdersDirections
import resources.ResourcesRepository
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep
import ru.ixvaza.common.navigation.emptyNavOptions

/**
 * Набор направлений навигации
 */
class MainActivityDestinations(
    private val resourcesRepository: ResourcesRepository
) {

    /**
     * The deep link URI comes from a string resource, so the target graph is chosen by resources,
     * not code.
     */
    fun dashboardDestination(): GiftSelection = GiftSelection.DeepLink(
        deepLink = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_to_dashboard_graph)))
            .build(),
        navOptions = navOptions {
            // Pops back to the root nav graph so the dashboard replaces the current back stack.
            popUpTo(R.id.nav_graph)
        }
    )

    fun feedDestination(): GiftSelection.Direction = GiftSelection.Direction(
        destination = MainDirections.actionToFeed()
    )

    fun discountCouponDestination(step: DiscountCouponStep): GiftSelection.Direction = GiftSelection.Direction(
        destination = MainDirections.actionToDiscountCoupon(step)
    )

    fun ordersDestination(): GiftSelection = GiftSelection.Direction(
        destination = OrdersDirections.actionToOrders()
    )

    /**
     * openExternal is passed through to the destination; navOptions are explicitly emptied here,
     * unlike the other directions.
     */
    fun externalUrlDestination(
        url: String,
        openExternal: Boolean
    ): GiftSelection.Direction = GiftSelection.Direction(
        destination = MainDirections.actionToExternalUrl(url, openExternal),
        navOptions = emptyNavOptions
    )

    fun cartDestination(): GiftSelection.Direction = GiftSelection.Direction(
        destination = MainDirections.actionToCart()
    )

    fun favoritesDestination(): GiftSelection.Direction = GiftSelection.Direction(
        destination = MainDirections.actionToFavorites()
    )

    /**
     * Unlike the dashboard link, this adds no popUpTo, so the back stack is kept.
     */
    fun vpnDeepLinkDestination(): GiftSelection.DeepLink =
        GiftSelection.DeepLink(
            deepLink = NavDeepLinkRequest.Builder
                .fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_vpn)))
                .build()
        )
}
