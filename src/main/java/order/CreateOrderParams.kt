package order

import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import contact.CurrentBillingContact
import sp.RenderDetailsResponse
import wi.CardItem

/** What an order is made of: the card paying it, the billing contact, the payment sheet and its rendering by the server. */
internal class CreateOrderParams(
    val card: CardItem,
    val contact: CurrentBillingContact,
    val paymentSheet: PaymentSheet,
    val configuration: RenderDetailsResponse,
)
