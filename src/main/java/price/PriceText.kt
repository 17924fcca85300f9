/*
 * Joins a formatted price and its currency with a no-break space, so the two never wrap apart.
 * asAnnotatedString wraps text without any styles.
 */
package price

import androidx.compose.ui.text.AnnotatedString
import app.extensions.formatPrice

/** A price with its thousands grouped and [currency] after it, as the order's blocks show sums. */
fun withPriceFormat(price: Int, currency: String): String = "${price.formatPrice()}\u00A0$currency"

fun asAnnotatedString(text: String): AnnotatedString = AnnotatedString(text)
