/*
 * Builds a render-details request from a payment sheet and sends it to the payment server's API,
 * returning the API's Result as it is.
 */
package render

import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import jp.YPayApi
import kotlinx.coroutines.withContext
import pq.CoroutineDispatchers
import sp.CartItemRequest
import sp.RenderDetailsRequest
import sp.RenderDetailsResponse

/** The payment server's rendering of the payment sheet's order: what it will charge. */
internal class RenderDetailsUseCase(
    private val dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
) {
    /**
     * Runs on the io dispatcher, so callers may invoke it from the main thread; withContext
     * suspends the caller until the API answers.
     */
    suspend operator fun invoke(paymentSheet: PaymentSheet): Result<RenderDetailsResponse> = withContext(dispatchers.io) {
        // orderId and metadata go as null when the sheet has none; the cart has one entry per
        // sheet item, in the sheet's order.
        api.getRenderDetails(
            RenderDetailsRequest(
                sdkMerchantId = paymentSheet.merchantData.id.value,
                currencyCode = paymentSheet.currencyCode.name,
                cart = paymentSheet.cartItems(),
                orderId = paymentSheet.orderId?.value,
                metadata = paymentSheet.metadata?.value,
            )
        )
    }
}

/** The payment sheet's products as the payment server takes them. */
internal fun PaymentSheet.cartItems(): List<CartItemRequest> =
    cart.items.map { CartItemRequest(it.id, it.total, it.quantity.count) }
