/*
 * Wraps the url flow variant of the host's data; get always returns that same instance.
 */
package ds

import com.yandex.pay.PaymentData

/** The payment url the host started the session with. */
internal class PaymentUrlFlowDataProvider(private val data: PaymentData.PaymentUrlFlowData) {
    fun get(): PaymentData.PaymentUrlFlowData = data
}
