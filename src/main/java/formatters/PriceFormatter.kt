/*
 * Turns a decimal string into a localized currency price.
 */
package formatters

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Formats an amount given as a decimal string as a price in the currency, for the locale. */
object PriceFormatter {
    /**
     * A new NumberFormat is created on every call. BigDecimal throws NumberFormatException for an
     * empty or non-numeric amount.
     */
    fun format(currency: Currency, locale: Locale, amount: String): String =
        NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
            // With a minimum of zero fraction digits, "1500" prints with no decimal part.
            minimumFractionDigits = 0
        }.format(BigDecimal(amount))
}
