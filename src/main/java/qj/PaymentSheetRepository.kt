/*
 * Loads the current payment's sheet in a coroutine.
 */
package qj

import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet

/** Gives the payment sheet of the payment being made. */
interface PaymentSheetRepository {
    suspend fun getPaymentSheet(): PaymentSheet
}
