/*
 * Pairs a single-value enum with a string resource id that the companion reads on each access.
 */
package bs

import com.yandex.pay.base.R

/** The payment form's fields an error can be shown on; FATAL is the whole form. */
internal enum class CardField {
    FATAL;

    companion object {
        /** The payment result's total row. */
        val totalAmount: Int get() = R.string.ypay_payment_result_total
    }
}
