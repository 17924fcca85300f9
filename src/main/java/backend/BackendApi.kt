package backend

import com.yandex.pay.core.network.polling.PollingStep
import transactions.TransactionResponse

/** The payment server as the SDK's backend use cases call it. */
internal interface BackendApi {
    /** Asks for the transaction's state until [handler] says Done; a failure ends polling. */
    suspend fun startPolling(
        transactionId: String,
        handler: suspend (TransactionResponse) -> PollingStep,
    ): Result<TransactionResponse>
}
