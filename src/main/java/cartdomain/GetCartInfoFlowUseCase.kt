/*
 * Builds the sheet's cart as a one-value flow on the io dispatcher. Both kinds of payment data are
 * reduced to Line records, and cartInfo turns those into CartInfo. This way the price rows and the
 * total always come from the same lines.
 */
package cartdomain

import cartprices.Amount
import cartprices.CartPriceInfo
import com.yandex.pay.PaymentData
import com.yandex.pay.base.api.CurrencyCode
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import pj.OrderByUrlDetailsRepository
import pq.CoroutineDispatchers
import ri.FlowUseCase

/** The cart of the payment session: its lines, total and currency. */
data class CartInfo(
    val items: List<CartPriceInfo>,
    val total: Amount,
    val currencyCode: CurrencyCode,
)

/**
 * The cart of the payment sheet: the one the host handed over (PaymentData.CartFlowData), or for a
 * payment url (PaymentData.PaymentUrlFlowData) the order the payment server keeps behind it; a line
 * per product, their sum as total.
 */
internal class GetCartInfoFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val paymentData: PaymentData,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository? = null,
) : FlowUseCase<Unit, CartInfo>(dispatchers.io) {

    private class Line(val id: String, val total: String?, val count: String)

    /**
     * A host cart is emitted at once; a url order is fetched only when the flow is collected.
     */
    override fun run(params: Unit): Flow<CartInfo> = when (val data = paymentData) {
        is PaymentData.CartFlowData ->
            flowOf(cartInfo(data.cart.items.map { Line(it.id, it.total, it.quantity.count) }, data.currencyCode))
        is PaymentData.PaymentUrlFlowData -> flow {
            // With no repository, or no order, the flow emits an empty cart in RUB with total "0".
            val order = orderByUrlDetailsRepository?.getOrderByUrlDetails()
            emit(
                if (order == null) cartInfo(emptyList(), CurrencyCode.RUB)
                else cartInfo(order.cart.items.map { Line(it.id, it.total, it.quantity.count) }, order.currencyCode),
            )
        }
    }

    private fun cartInfo(lines: List<Line>, currencyCode: CurrencyCode): CartInfo {
        // A count of "1" shows the id alone and any other count is appended, so id "tea" with
        // count "3" gives "tea × 3"; a null total gives an empty Amount.
        val items = lines.map { line ->
            CartPriceInfo.RegularPrice(
                label = if (line.count == "1") line.id else "${line.id} × ${line.count}",
                amount = Amount(line.total.orEmpty()),
                currencyCode = currencyCode,
            )
        }
        // Sums the totals as BigDecimal so decimal amounts add exactly; a null or unparsable total
        // counts as zero, so "10.50", null and "x" sum to 10.50.
        val total = lines.fold(BigDecimal.ZERO) { sum, line ->
            sum + (line.total?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        }
        // toPlainString keeps the sum out of exponent notation.
        return CartInfo(items, Amount(total.toPlainString()), currencyCode)
    }
}
