/*
 * Request and response bodies for the payment steps, in order: render the cart's details, create
 * the order on a chosen card, then start a transaction. Each response supplies the ids that the
 * next request needs, so the calls cannot be reordered.
 */
package sp

/** A product of the order as the payment server takes it. */
internal data class CartItemRequest(val id: String, val total: String?, val quantity: String)

/** How the payment server renders the host's order: its total and the contact fields it needs. */
internal data class RenderDetailsRequest(
    val sdkMerchantId: String,
    val currencyCode: String,
    val cart: List<CartItemRequest>,
    val orderId: String?,
    val metadata: String?,
)

/**
 * total comes back as a string, like the cart items' totals, so no floating-point rounding enters
 * in transit.
 */
internal data class RenderDetailsResponse(val total: String, val currencyCode: String, val requiredFields: List<String>)

/** The order to be paid with the user's card [cardId]. */
internal data class CreateOrderRequest(
    val sdkMerchantId: String,
    val currencyCode: String,
    val cart: List<CartItemRequest>,
    val orderId: String?,
    val cardId: String,
    val contactId: String?,
    val metadata: String?,
)

/**
 * Its paymentId is the id StartTransactionRequest takes.
 */
internal data class CreateOrderResponse(val orderId: String, val paymentId: String, val total: String)

/** A transaction paying the order [paymentId] with the card [cardId]. */
internal data class StartTransactionRequest(val paymentId: String, val cardId: String)

internal data class StartTransactionResponse(val transactionId: String)
