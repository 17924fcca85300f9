package xi

/** The cashback offered for a payment, its amount in points. */
internal data class Cashback(val amount: String?)
