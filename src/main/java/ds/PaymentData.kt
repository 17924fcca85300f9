/*
 * Wraps the host's payment data; get always returns the same instance.
 */
package ds

/** The payment data the host started the session with. */
internal class PaymentData(private val data: com.yandex.pay.PaymentData) {
    fun get(): com.yandex.pay.PaymentData = data
}
