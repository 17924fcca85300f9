/*
 * Builds styled price text for Compose: the grouped number, a non-breaking space and the currency
 * sign, all in one span.
 */
package formatting

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.extensions.formatPrice
import ru.ixvaza.compose.theme.CurrencySign

/** A price with its thousands grouped and the currency sign after it, drawn in [style]. */
fun formatPrice(price: Int, style: TextStyle): AnnotatedString = buildAnnotatedString {
    withStyle(style.toSpanStyle()) {
        // This calls the no-argument Int.formatPrice from app.extensions, not the styled overload
        // below.
        append(price.formatPrice())
        append('\u00A0')
        append(CurrencySign)
    }
}

/**
 * Both functions would compile to formatPrice(int, TextStyle) on the JVM; the separate JVM name
 * avoids that clash.
 */
@JvmName("formatPriceWithStyle")
fun Int.formatPrice(style: TextStyle): AnnotatedString = formatPrice(this, style)
