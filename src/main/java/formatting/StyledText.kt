/*
 * Wraps plain text in a single styled span.
 */
package formatting

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/** [text] drawn in [style]. */
fun styledAnnotatedString(text: String, style: TextStyle): AnnotatedString = buildAnnotatedString {
    // toSpanStyle keeps only character-level attributes, so paragraph settings in style, such as
    // alignment, are dropped.
    withStyle(style.toSpanStyle()) { append(text) }
}
