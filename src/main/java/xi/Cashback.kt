package xi

/** The Plus points a payment earns, as the payment server counts them. */
data class Cashback(val amount: String?)

/** The cashback the pay button shows for a merchant: its multiplier, if the merchant has one. */
data class CashbackValue(val value: String?)
