package cartdomain

import cartprices.Amount
import cartprices.CartPriceInfo
import com.yandex.pay.PaymentData
import com.yandex.pay.base.api.CurrencyCode
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import pq.CoroutineDispatchers
import ri.FlowUseCase

/** The cart of the payment session: its lines, total and currency. */
data class CartInfo(
    val items: List<CartPriceInfo>,
    val total: Amount,
    val currencyCode: CurrencyCode,
)

/** The cart the host handed to the payment sheet (PaymentData.CartFlowData): a line per product, their sum as total. */
internal class GetCartInfoFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val paymentData: PaymentData,
) : FlowUseCase<Unit, CartInfo>(dispatchers.io) {

    override fun run(params: Unit): Flow<CartInfo> {
        val data = paymentData as? PaymentData.CartFlowData
            ?: return flowOf(CartInfo(emptyList(), Amount("0"), CurrencyCode.RUB))
        val items = data.cart.items.map { product ->
            val count = product.quantity.count
            CartPriceInfo.RegularPrice(
                label = if (count == "1") product.id else "${product.id} × $count",
                amount = Amount(product.total.orEmpty()),
                currencyCode = data.currencyCode,
            )
        }
        val total = data.cart.items.fold(BigDecimal.ZERO) { sum, product ->
            sum + (product.total?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        }
        return flowOf(CartInfo(items, Amount(total.toPlainString()), data.currencyCode))
    }
}
