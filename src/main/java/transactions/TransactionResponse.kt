package transactions

import com.yandex.pay.base.core.usecases.network.transaction.TransactionPollingStatus

/** One answer of the payment server on a polled transaction. */
internal data class TransactionResponse(
    val status: TransactionPollingStatus?,
    val acsData: AcsData,
    val reasonCode: String?,
) {
    /** 3-DS fields, present when the status is VERIFY_3DS. */
    data class AcsData(
        val md: String? = null,
        val paReq: String? = null,
        val termUrl: String? = null,
        val acsUrl: String? = null,
    )
}
