/*
 * Turns the order parameters into a createOrder request to the payment API on the IO dispatcher. A
 * successful reply becomes an Order that keeps the server's order and payment ids together with
 * the sheet's cart. A failure stays inside the returned Result unchanged.
 */
package ordercreation

import com.yandex.pay.base.api.OrderId
import com.yandex.pay.base.api.bolt.PaymentCart
import jp.YPayApi
import kotlinx.coroutines.withContext
import order.CreateOrderParams
import pq.CoroutineDispatchers
import render.cartItems
import sp.CreateOrderRequest

/** An order at the payment server: the merchant's order id, the payment that pays it and what was bought. */
internal class Order(val orderId: OrderId, val paymentId: String, val cart: PaymentCart)

/** Creates the order to be paid at the payment server. */
internal class CreateOrderUseCase(
    private val dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
) {
    suspend operator fun invoke(params: CreateOrderParams): Result<Order> = withContext(dispatchers.io) {
        val sheet = params.paymentSheet
        // Merchant id, cart items, order id and metadata come from the payment sheet, the currency
        // from the server's render details, and the card's payment method id and billing contact
        // id complete the request. Order id, metadata and contact id are null when their source
        // is.
        api.createOrder(
            CreateOrderRequest(
                sdkMerchantId = sheet.merchantData.id.value,
                currencyCode = params.configuration.currencyCode,
                cart = sheet.cartItems(),
                orderId = sheet.orderId?.value,
                cardId = params.card.paymentMethodId,
                contactId = params.contact.contact?.billingContact?.id,
                metadata = sheet.metadata?.value,
            )
        ).map { Order(OrderId(it.orderId), it.paymentId, sheet.cart) }
    }
}
