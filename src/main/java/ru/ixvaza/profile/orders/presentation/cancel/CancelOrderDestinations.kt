/*
 * Turns deep link strings from resources into navigation targets for the cancel-order flow. The
 * view model uses one builder after a cancellation succeeds and the other when the confirmation is
 * closed, and both return a GiftSelection link.
 */
package ru.ixvaza.profile.orders.presentation.cancel

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import navigation.GiftSelection
import app.config.ResourcesRepository
import ru.ixvaza.app.R
import routes.DeepLinkRoutes
import routes.NavRoutes

/**
 * Builds the navigation destinations used by [CancelOrderViewModel].
 */

internal class CancelOrderDestinations(private val resourcesRepository: ResourcesRepository) {

    fun createDestination(orderId: String): GiftSelection {
        // The resource is a template: every {orderId} in it is replaced by the given id, so id 42
        // yields the same text with 42 in each placeholder.
        val deepLink = resourcesRepository.getString(DeepLinkRoutes.ORDER_CANCEL)
            .replace("{orderId}", orderId)
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build(),
            navOptions = navOptions {
                // Pops the back stack up to and including the orders destination, so the cancel
                // screen and that orders entry are gone behind the opened screen.
                popUpTo(NavRoutes.ORDERS) { inclusive = true }
            }
        )
    }

    /** The orders list, opened anew. */
    fun ordersList(): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_orders))).build()
    )
}
