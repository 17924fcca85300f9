/*
 * Request and response bodies for looking up a hosted order by its payment url and for asking a
 * merchant's button cashback. Amounts and counts travel as strings. Nullable fields may be absent
 * from the server's answer.
 */
package sp

/** The order the host made at the payment server, asked for by its payment url. */
internal data class OrderByUrlRequest(val url: String)

/** The order at a payment url as the payment server answers it: its merchant, lines and currency. */
internal data class OrderByUrlResponse(
    val merchantId: String,
    val merchantName: String,
    val orderId: String?,
    val currencyCode: String,
    val items: List<Item>,
    val metadata: String?,
) {
    /**
     * One line of the order; total may be null while count is always present.
     */
    data class Item(val productId: String, val total: String?, val count: String)
}

/** The merchant whose pay button asks for its cashback. */
internal data class ButtonCashbackRequest(val id: String, val name: String, val url: String?)

/** The cashback multiplier the payment server offers for the merchant's payments, if any. */
internal data class ButtonCashbackResponse(val boltCashbackMultiplier: String?)
