/*
 * Appends the currency sign to a sum while it is being typed, without changing the text the field
 * stores.
 */
package formatting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import ru.ixvaza.compose.theme.CurrencySign

/** Shows a typed sum with the currency sign after it; the typed digits stay as they are. */
@Composable
fun rememberPriceVisualTransformation(): VisualTransformation = remember {
    VisualTransformation { text ->
        if (text.isEmpty()) {
            // An empty field shows nothing rather than a bare currency sign.
            TransformedText(text, OffsetMapping.Identity)
        } else {
            val length = text.length
            // Offsets up to length are the same in both texts because the suffix only follows
            // them. transformedToOriginal clamps cursor positions inside the suffix. For example,
            // "150" (length 3) is shown as five characters, and offset 5 maps back to 3.
            TransformedText(
                AnnotatedString(text.text + "\u00A0" + CurrencySign),
                object : OffsetMapping {
                    override fun originalToTransformed(offset: Int) = offset
                    override fun transformedToOriginal(offset: Int) = offset.coerceAtMost(length)
                }
            )
        }
    }
}
