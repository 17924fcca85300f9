/*
 * Keeps one result, visible across threads, that starts as Cancelled and is replaced by each
 * publish call.
 */
package br

import com.yandex.pay.YPayResult

/** The session's payment result, handed back to the host when the sheet closes; unpaid until a payment succeeds. */
internal class PaymentResultRepository {
    @Volatile
    var result: YPayResult = YPayResult.Cancelled
        private set

    fun publish(paymentResult: YPayResult) {
        this.result = paymentResult
    }
}
