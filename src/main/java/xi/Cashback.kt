/*
 * Models cashback as plain data: amounts and multipliers stay nullable strings, a cart request
 * pairs its total with a currency code, and a result is either nothing or progress counts.
 */
package xi

/** The Plus points a payment earns, as the payment server counts them. */
data class Cashback(val amount: String?)

/** The cashback the pay button shows for a merchant: its multiplier, if the merchant has one. */
data class CashbackValue(val value: String?)

/** The session's cart as the payment server's cashback is asked for: its total and currency. */
internal data class CashbackParams(val total: String, val currencyCode: com.yandex.pay.base.api.CurrencyCode)

/** The payment server's cashback for a cart: none, or the user's progress ([paid] of [target]) to the Plus bonus. */
internal sealed class CashbackResult {
    object None : CashbackResult()
    /**
     * Nothing here keeps paid within target or target above zero.
     */
    data class Progress(val paid: Int, val target: Int) : CashbackResult()
}
