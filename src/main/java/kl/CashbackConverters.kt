/*
 * Converts between the session's cart and the server's cashback request and answer.
 */
package kl

import sp.CashbackRequest
import sp.CashbackResponse
import xi.CashbackParams
import xi.CashbackResult

/** The session's cart as the payment server's cashback request. */
internal class CashbackRequestConverter {
    /**
     * Sends the currency enum's name as the code.
     */
    fun convert(source: CashbackParams) = CashbackRequest(source.total, source.currencyCode.name)
}

/** The payment server's answer as the cashback: the progress when it gives both amounts, else none. */
internal class CashbackResponseConverter {
    /**
     * Needs both amounts: paid 300 with a null target gives None, while paid 300 with a target of
     * 1000 gives Progress(300, 1000).
     */
    fun convert(source: CashbackResponse): CashbackResult {
        val paid = source.paidAmount ?: return CashbackResult.None
        val target = source.amountToBonusTarget ?: return CashbackResult.None
        return CashbackResult.Progress(paid, target)
    }
}
