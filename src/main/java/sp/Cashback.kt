package sp

/** A cart's payment the payment server is asked the Plus cashback of: its total and currency (ISO letters). */
internal data class CashbackRequest(val total: String, val currencyCode: String)

/** The user's progress to the Plus bonus as the payment server answers it: paid so far of the bonus target, none outside the programme. */
internal data class CashbackResponse(val paidAmount: Int?, val amountToBonusTarget: Int?)
