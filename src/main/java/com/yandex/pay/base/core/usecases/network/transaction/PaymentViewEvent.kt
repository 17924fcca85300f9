/*
 * Events that transaction polling sends the payment screen, with their 3-DS form data and error
 * shape.
 */
package com.yandex.pay.base.core.usecases.network.transaction

import androidx.annotation.StringRes
import transactions.ProcessorEvent

/** What transaction polling tells the payment screen while it runs. */
internal sealed class PaymentViewEvent : ProcessorEvent() {
    /** The bank asks for a 3-DS check. */
    class VerifyTransactionEvent(val threeDsData: ThreeDsData) : PaymentViewEvent()

    /**
     * A polling failure; its error gives the text to show and whether a retry applies.
     */
    class ErrorEvent(val error: PaymentError) : PaymentViewEvent()
}

/** The ACS form fields of a 3-DS check. */
internal data class ThreeDsData(
    val md: String,
    val paReq: String,
    val termUrl: String,
    val acsUrl: String,
)

/**
 * Sealed with a single subtype, so a when over it needs only the ErrorRes branch.
 */
internal sealed class PaymentError {
    /** An error shown by its string resource; retryable when the user may try again. */
    data class ErrorRes(@StringRes val textRes: Int, val isRetryable: Boolean) : PaymentError()
}
