/*
 * Declares the events that payment processing emits, as subclasses of an abstract class that is
 * not sealed, so a when over them needs an else branch. Most are singletons or plain classes. Only
 * Confirm3DSRequest is a data class, so it alone compares by value. FinishedEvent adds read-only
 * views of the paid order, computed from its fields on each access.
 */
package transactions

import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.api.Metadata
import com.yandex.pay.base.api.OrderId
import com.yandex.pay.base.api.bolt.PaymentCart
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.core.usecases.network.transaction.ThreeDsData
import dj.ProductData
import dj.SummaryData
import webview.Cookie
import wi.BannerData
import wi.CardItem

/** What the payment processing reports while a transaction runs. */
abstract class ProcessorEvent {
    /** Processing stopped with an error. */
    class LoadingEvent(val error: TransactionError) : ProcessorEvent() {
        /**
         * Written out because a plain class would otherwise print only its class name and hash.
         */
        override fun toString() = "LoadingEvent(error=$error)"
    }

    /** A payment was started and is being processed. */
    object StartedEvent : ProcessorEvent()

    /** The payment is under way: the screen waits for its outcome. */
    object FailedEvent : ProcessorEvent()

    /** The transaction was authorized by the payment server. */
    object IdleEvent : ProcessorEvent()

    /** The device must be fingerprinted first; [value] is the fingerprinting page. */
    class CancelledEvent(val value: String) : ProcessorEvent()

    /**
     * The bank asks for 3-DS: its page, with the headers and cookies to open it with, and the form
     * the bank's page is posted ([threeDsData], when the transaction check gave it). Equal while the
     * check keeps asking for the same page.
     */
    internal data class Confirm3DSRequest(
        val url: String,
        val headers: Map<String, String>,
        val cookies: List<Cookie>,
        val threeDsData: ThreeDsData? = null,
    ) : ProcessorEvent()

    /** The payment went through: the order paid, with what was bought. */
    internal class FinishedEvent(
        val currencyCode: CurrencyCode,
        val orderId: OrderId,
        val cart: PaymentCart,
        val merchantData: MerchantData,
        val metadata: Metadata?,
        val card: CardItem,
        val cashback: Any?,
    ) : ProcessorEvent() {
        // What the payment's result shows, read from the paid order.
        val currency: CurrencyCode get() = currencyCode
        /**
         * Wraps the merchant's name value in the nested Merchant and Info shapes.
         */
        val merchant: Merchant get() = Merchant(Merchant.Info(merchantData.name.value))
        /**
         * amount sums the items' totals as BigDecimal and counts a missing or unparsable total as
         * zero, so totals of 10.50 and null give "10.50".
         */
        val paymentMethod: PaymentMethod
            get() = PaymentMethod(
                amount = cart.items.fold(java.math.BigDecimal.ZERO) { sum, item -> sum + (item.total?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO) }.toPlainString(),
                items = cart.items.map { ProductData(it.id, it.total) },
                summaries = null,
            )
        /** This payment's data carries no banner. */
        val banner: BannerData? get() = null
        /**
         * counter is cashback when it is an Int, and null for any other type or for null.
         */
        val counter: Int? get() = cashback as? Int

        class Merchant(val info: Info) {
            class Info(val name: String)
        }

        /**
         * summaries is always null in the PaymentMethod that FinishedEvent builds.
         */
        class PaymentMethod(val amount: String, val items: List<ProductData>, val summaries: List<SummaryData>?)
    }
}
