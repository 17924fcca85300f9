package bj

import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.api.Metadata
import com.yandex.pay.base.api.OrderId
import com.yandex.pay.base.api.bolt.PaymentCart

/** The payment url of the host's order (PaymentData.PaymentUrlFlowData). */
internal data class OrderByUrlParams(val url: String)

/** The host's order found by its payment url. */
class OrderByUrlDetails(
    val merchant: MerchantData,
    val orderId: OrderId?,
    val currencyCode: CurrencyCode,
    val cart: PaymentCart,
    val metadata: Metadata?,
)
