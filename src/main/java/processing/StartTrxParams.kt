package processing

/** A transaction paying the order's payment [orderId] with the card [cardToken], under [config]. */
internal class StartTrxParams(
    val orderId: String,
    val cardToken: String,
    val config: TransactionConfig,
    val source: String,
    val browserData: String?,
)

/** The 3-DS settings a transaction is started with. */
internal class TransactionConfig(
    val authenticateTimeoutMs: Int,
    val inputCardDataTimeoutMs: Int,
    val methodUrlTimeoutMs: Int,
    val confirm3dsTimeoutMs: Int,
    val threeDsHeight: Int,
    val threeDsWidth: Int,
    val userLang3DS: String,
    val mdOnlyTerminal: Boolean,
)
