/*
 * Displays raw phone digits through a mask and maps cursor offsets between the raw and the masked
 * text.
 */
package mask

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/** Shows a phone field's raw digits through [mask] ("+7 (900) 123-45-67"); the field keeps what was typed. */
@Composable
fun rememberPhoneMaskTransformation(mask: String = "+7 (###) ###-##-##"): VisualTransformation =
    remember(mask) { PhoneMaskTransformation(mask) }

private class PhoneMaskTransformation(private val mask: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        val digits = raw.filter(Char::isDigit)
        val masked = applyMask(digits, mask)
        // Where each digit stands in the masked text (a leading 7 takes the mask's own 7).
        val digitPositions = mutableListOf<Int>()
        var next = 0
        // The matching mirrors applyMask: a digit counts in a '#' slot, or at index 1 when it is
        // the first digit. For raw "79001", masked is "+7 (900) 1" and the digit positions are [1,
        // 4, 5, 6, 9].
        masked.forEachIndexed { index, char ->
            if (next < digits.length && char == digits[next] && (mask.getOrNull(index) == '#' || (index == 1 && next == 0))) {
                digitPositions += index
                next++
            }
        }
        // Where each digit stands in the raw text.
        val rawPositions = raw.indices.filter { raw[it].isDigit() }
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // Puts the cursor just after the count-th digit, so raw offset 2 in "79001" maps
                // to 5, after "+7 (9". Digits beyond the mask's slots map to the end.
                val count = rawPositions.count { it < offset }
                return if (count == 0) 0 else (digitPositions.getOrNull(count - 1)?.plus(1) ?: masked.length)
            }

            override fun transformedToOriginal(offset: Int): Int {
                // In reverse, masked offset 5 maps back to 2, and offsets 0 and 1, before any
                // digit, map to 0.
                val count = digitPositions.count { it < offset }
                return if (count == 0) 0 else (rawPositions.getOrNull(count - 1)?.plus(1) ?: raw.length)
            }
        }
        return TransformedText(AnnotatedString(masked), mapping)
    }
}
