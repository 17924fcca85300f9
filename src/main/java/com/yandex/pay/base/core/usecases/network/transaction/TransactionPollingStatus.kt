/*
 * Four statuses: waiting, a 3-DS request, and the success and failure outcomes.
 */
package com.yandex.pay.base.core.usecases.network.transaction

/** Transaction status as the payment server reports it while the transaction is polled. */
internal enum class TransactionPollingStatus {
    PENDING,
    VERIFY_3DS,
    SUCCESSFUL,
    UNSUCCESSFUL,
}
