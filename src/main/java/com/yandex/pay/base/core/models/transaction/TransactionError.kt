/*
 * Sealed transaction failures: network and Other errors wrap an exception, while reason-code
 * errors carry a nullable code and a retry flag.
 */
package com.yandex.pay.base.core.models.transaction

/**
 * Only the wrapped exception's message and cause are passed to Throwable, not the exception
 * itself.
 */
sealed class TransactionError private constructor(
    exception: Throwable? = null,
) : Throwable(exception?.message, exception?.cause) {

    class ErrorNetworkConnection(exception: Throwable) : TransactionError(exception)

    sealed class ErrorReasonCode : TransactionError() {
        abstract val reasonCode: Int?
        abstract val isRetryable: Boolean
    }

    class Other(exception: Throwable) : TransactionError(exception)
}
