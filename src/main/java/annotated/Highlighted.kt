/*
 * Builds an AnnotatedString by copying the text in order, wrapping every number match in the
 * style's SpanStyle and leaving the rest plain.
 */
package annotated

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/** The text with its numbers drawn in the given style (the profile's loyalty cards). */
fun highlightedText(text: String, style: TextStyle): AnnotatedString = buildAnnotatedString {
    // A match is digits and spaces ending in a digit, so it may begin with a space. In "Card 1234
    // 5678" the styled part is " 1234 5678", and an empty text gives an empty result.
    Regex("[\\d\\s\u00A0]*\\d").let { numbers ->
        var last = 0
        numbers.findAll(text).forEach { match ->
            append(text.substring(last, match.range.first))
            withStyle(style.toSpanStyle()) { append(match.value) }
            last = match.range.last + 1
        }
        append(text.substring(last))
    }
}

/** A count drawn in the given style. */
fun highlightedCount(count: Int, style: TextStyle): AnnotatedString = highlightedText(count.toString(), style)
