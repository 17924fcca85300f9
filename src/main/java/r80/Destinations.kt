/*
 * Builds the orders list's navigation targets. Each one reads a deep link string from resources,
 * parses it into a Uri and wraps a navigation request for it in a GiftSelection.Link. A new
 * request is made on every call.
 */
package r80

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import navigation.GiftSelection
import ru.ixvaza.app.R

/**
 * Where the orders list (ru.ixvaza.profile.orders.list.OrdersViewModel) leads: each target is a
 * deep link from the resources; an order's link gets its public id in place of "{orderId}".
 */
class Destinations(private val resourcesRepository: ResourcesRepository) {

    /** The period filter sheet, whose result the orders list reads. */
    fun openScreen(): GiftSelection = link(R.string.deeplink_orders_period)

    /** Sign-in, after which the list reloads. */
    fun refreshScreen(): GiftSelection = link(R.string.deeplink_orders_sign_in)

    /** The user's bookings, from the empty list's button. */
    fun retryScreen(): GiftSelection = link(R.string.deeplink_orders_bookings)

    /**
     * Every {orderId} placeholder in the template is replaced with the id as is, so with id 42,
     * .../orders/{orderId} becomes .../orders/42.
     */
    fun orderDetails(orderId: String): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(R.string.deeplink_order_detail).replace("{orderId}", orderId))
        ).build()
    )

    /** The calendar of a custom period, from the period sheet (ru.ixvaza.calendar.period.PeriodViewModel). */
    fun periodScreen(): GiftSelection = link(R.string.deeplink_orders_calendar)

    fun supportScreen(): GiftSelection = link(R.string.deeplink_orders_support)

    /**
     * Shared by every target whose link takes no argument.
     */
    private fun link(id: Int): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(id))).build()
    )
}
