package cashback

/** The Plus points the pay button shows for the merchant's payment. */
public data class ButtonCashback(public val amount: Int)
