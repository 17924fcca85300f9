package ok

import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentType
import com.yandex.pay.base.api.Metadata
import com.yandex.pay.base.api.OrderId
import com.yandex.pay.base.api.bolt.PaymentCart
import com.yandex.pay.base.api.bolt.Product
import com.yandex.pay.base.api.bolt.Quantity
import com.yandex.pay.base.core.models.config.BaseConfig
import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet

/** The payment sheet of the host's cart: the merchant of the session's configuration, the products, their currency and order. */
internal class CreatePaymentSheetUseCase(private val config: BaseConfig) {
    fun execute(paymentData: PaymentData): PaymentSheet {
        val data = paymentData as? PaymentData.CartFlowData
            ?: throw IllegalArgumentException("a payment sheet is made of a cart")
        return PaymentSheet(
            merchantData = config.merchantData,
            currencyCode = data.currencyCode,
            cart = PaymentCart(data.cart.items.map { Product(it.id, it.total, Quantity(it.quantity.count)) }),
            orderId = (data.paymentType as? PaymentType.Classic)?.let { OrderId(it.orderId.value) },
            locale = null,
            metadata = data.metadata?.let { Metadata(it.value) },
        )
    }
}
