/*
 * Names string resource ids that hold route templates and texts for the order screens. Each value
 * is only an id; the route string itself is resolved through a context, so a changed route lives
 * in the resource, not in this object.
 */
package routes

import ru.ixvaza.app.R

/** The order screens' routes, as string resources (OrderDetailDestinations, CancelOrderDestinations, SoldProductCardDestinations). */
object DeepLinkRoutes {
    val orderDetailRoute: Int = R.string.deeplink_order_detail
    val pickupOnMapRoute: Int = R.string.order_route_pickup_map
    val payLaterRoute: Int = R.string.order_route_pay_later
    val orderReceiptRoute: Int = R.string.order_route_receipt
    val chatRoute: Int = R.string.order_route_chat
    val requestRoute: Int = R.string.order_route_request
    /**
     * requestSuccessRoute and INFO_DIALOG share one resource, as do requestRoute and
     * ORDER_REQUEST.
     */
    val requestSuccessRoute: Int = R.string.order_route_request_success
    val orderDetailWithStatusRoute: Int = R.string.order_route_select
    val purchaseDetailRoute: Int = R.string.order_route_purchase
    /**
     * webRoute and WEB_LINK point at the same web view template.
     */
    val webRoute: Int = R.string.deeplink_webview_template
    val ORDER_CANCEL: Int = R.string.order_route_cancelled

    // the sold product card's routes (SoldProductCardDestinations)
    val WEB_LINK: Int = R.string.deeplink_webview_template
    val FAVORITES: Int = R.string.profile_deeplink_favorites
    val DISCOUNT_CARD: Int = R.string.deeplink_privileges
    val SHARE_TITLE: Int = R.string.sold_product_share_title
    val ORDER_REQUEST: Int = R.string.order_route_request
    val ARTICLE: Int = R.string.sold_product_route_article
    val INFO_DIALOG: Int = R.string.order_route_request_success

    // the answer sheet's buttons (ResponseScreen)
    val successButton: Int = R.string.order_response_success_button
    val failureButton: Int = R.string.order_response_failure_button

    // the cancellation screen's and its confirmation's texts (CancelOrderScreen)
    val cancelOrderConfirm: Int = R.string.order_cancel_confirm
    val cancellationConfirmedTitle: Int = R.string.order_cancel_confirmed_title
    val cancellationConfirmedMessage: Int = R.string.order_cancel_confirmed_message
    val cancellationConfirmedOk: Int = R.string.order_cancel_confirmed_ok
}
