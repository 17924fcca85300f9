package nk

import android.graphics.drawable.Drawable
import cartdomain.GetCartInfoFlowUseCase
import com.yandex.pay.base.presentation.features.payment.SummaryState
import kotlinx.coroutines.flow.first
import qn.CardState
import ri.asFlow
import wi.CardItem

/** What the payment screen shows for the host's order paid with [card]. */
internal class PaymentDetails(
    val cardState: CardState,
    val maskedCardNumber: String,
    val paymentSystemDrawable: Drawable?,
    val summaryState: SummaryState,
)

/** The payment's details: the host's order total and the card it would be paid with (none: it cannot pay). */
internal class GetPaymentDetailsUseCase(
    private val getCartInfoFlowUseCase: GetCartInfoFlowUseCase,
) {
    suspend fun execute(card: CardItem?): PaymentDetails {
        val cartInfo = getCartInfoFlowUseCase.asFlow().first()
        return PaymentDetails(
            cardState = if (card != null) CardState.Available else CardState.Unavailable,
            maskedCardNumber = card?.let { "${it.issuerBank} ${it.maskedNumber}" }.orEmpty(),
            paymentSystemDrawable = null,
            summaryState = SummaryState(
                merchantName = null,
                orderSum = cartInfo.total.value,
                currencyCode = cartInfo.currencyCode,
                isEnabled = true,
                isCartNotEmpty = cartInfo.items.isNotEmpty(),
            ),
        )
    }
}
