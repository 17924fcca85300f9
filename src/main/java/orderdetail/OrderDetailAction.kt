/*
 * Lists every event the order detail can hand to its view model: navigation, retries and
 * refreshes, clicks on payment, pickup, support and the claim flows, and results coming back from
 * other screens. Objects carry no data, while data classes carry the ids, links, titles and
 * messages the handler needs.
 */
package orderdetail

import ru.ixvaza.repo.orders.model.UserOrderPickupCoordinates

/** What the order detail's screen and fragment send to OrderDetailViewModel.handleAction. */
sealed class OrderDetailAction {
    /**
     * Because the class is sealed, an exhaustive when over it must name every subclass, so adding
     * an action stops such a when from compiling until the new case is handled.
     */
    object Back : OrderDetailAction()
    object Retry : OrderDetailAction()
    object Refresh : OrderDetailAction()
    data class MessageClick(val id: String) : OrderDetailAction()
    data class PurchaseClick(val id: String) : OrderDetailAction()
    object EmptyClick : OrderDetailAction()
    object HelpClick : OrderDetailAction()
    object DeliveryTrackingClick : OrderDetailAction()
    object PayLaterClick : OrderDetailAction()
    data class PaymentClick(val url: String) : OrderDetailAction()
    object SbpPayClick : OrderDetailAction()
    object DefaultLinkClick : OrderDetailAction()
    /**
     * Carries the pickup point's coordinates taken from the order.
     */
    data class PickupMapClick(val userOrderPickupCoordinates: UserOrderPickupCoordinates) : OrderDetailAction()
    object ConsultantClick : OrderDetailAction()
    object ReceiptClick : OrderDetailAction()
    data class OpenWebView(val link: String) : OrderDetailAction()
    data class CancelClick(val title: String, val message: String) : OrderDetailAction()
    data class ReturnClick(val title: String, val message: String) : OrderDetailAction()
    data class ExchangeClick(val title: String, val message: String) : OrderDetailAction()
    /**
     * The products chosen for a claim. ids and quantities arrive as two separate lists, and the
     * three flags name the claim type. The type ties neither the lists' lengths nor the flags
     * together, so the sender must keep them consistent.
     */
    data class ProductsSelected(
        val ids: List<String>,
        val quantities: List<Int>,
        val isExchange: Boolean,
        val isRefund: Boolean,
        val isRepair: Boolean,
    ) : OrderDetailAction()
    data class SupportClick(val title: String, val message: String) : OrderDetailAction()
    object ReloadOrder : OrderDetailAction()
    object InternalLinkClick : OrderDetailAction()
    /** The payments block's choice of another payment method: the payment sheet. */
    object ChoosePaymentClick : OrderDetailAction()
    /** The support block's cancellation row: the cancel screen with its reasons. */
    object CancelOrderClick : OrderDetailAction()
    /** The order is unknown to the server (OrderDetailFragment has told the list). */
    object UnknownOrder : OrderDetailAction()
    /** A request (return, exchange, service) was sent: its answer, from the request screen's result. */
    data class RequestResult(
        val message: String,
        val heading: String,
        val isCreated: Boolean,
        val isUpdated: Boolean,
    ) : OrderDetailAction()
}
