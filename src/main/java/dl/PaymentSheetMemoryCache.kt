/*
 * The field is volatile, so a sheet set on one thread is visible to get on other threads; get
 * returns null until set is called.
 */
package dl

import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet

/** The session's payment sheet once made. */
internal class PaymentSheetMemoryCache {
    @Volatile
    private var sheet: PaymentSheet? = null

    fun get(): PaymentSheet? = sheet

    fun set(paymentSheet: PaymentSheet) {
        sheet = paymentSheet
    }
}
