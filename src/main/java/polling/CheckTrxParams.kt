package polling

/** Which started transaction to poll. */
data class CheckTrxParams(val transactionId: String)
