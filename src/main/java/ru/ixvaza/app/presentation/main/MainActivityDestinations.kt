/*
 * Builds navigation commands for the main screen's destinations, each call returning a new
 * NavigationCommand, with only the resources repository as shared state. The dashboard and VPN
 * destinations are deep link requests whose URIs are read from string resources. The rest wrap
 * generated direction actions in a NavigateCommand.
 */
package ru.ixvaza.app.presentation.main

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import navigation.NavigationCommand
import orders.OrdersDirections
import app.config.ResourcesRepository
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep
import ru.ixvaza.app.presentation.navigation.emptyNavOptions

/**
 * Набор направлений навигации
 */
class MainActivityDestinations(
    private val resourcesRepository: ResourcesRepository
) {

    /**
     * Reads the dashboard URI from resources on each call and builds a deep link request instead
     * of a generated action.
     */
    fun dashboardDestination(): NavigationCommand = NavigationCommand.DirectionCommand(
        destination = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_to_dashboard_graph)))
            .build(),
        arguments = navOptions {
            // Pops entries above nav_graph off the back stack before the dashboard opens; without
            // inclusive set, the nav_graph entry itself stays.
            popUpTo(R.id.nav_graph)
        }
    )

    fun feedDestination(): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = MainDirections.actionToFeed()
    )

    fun discountCouponDestination(step: DiscountCouponStep): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = MainDirections.actionToDiscountCoupon(step)
    )

    fun ordersDestination(): NavigationCommand = NavigationCommand.NavigateCommand(
        destination = OrdersDirections.actionToOrders()
    )

    /**
     * Passes emptyNavOptions explicitly, while the other NavigateCommand builders leave arguments
     * at its default.
     */
    fun externalUrlDestination(
        url: String,
        openExternal: Boolean
    ): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = MainDirections.actionToExternalUrl(url, openExternal),
        arguments = emptyNavOptions
    )

    fun cartDestination(): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = MainDirections.actionToCart()
    )

    fun favoritesDestination(): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = MainDirections.actionToFavorites()
    )

    /**
     * No nav options are supplied here, unlike the dashboard deep link, so no popUpTo is applied.
     */
    fun vpnDeepLinkDestination(): NavigationCommand.DirectionCommand =
        NavigationCommand.DirectionCommand(
            destination = NavDeepLinkRequest.Builder
                .fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_vpn)))
                .build()
        )
}
