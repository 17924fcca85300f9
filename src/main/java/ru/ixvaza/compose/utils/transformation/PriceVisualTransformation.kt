package ru.ixvaza.compose.utils.transformation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.NumberFormat

class PriceVisualTransformation : VisualTransformation {
    /**
     * Default-locale instance, created on first use, so the separator character and grouping
     * follow the device locale.
     */
    private val formatter by lazy { NumberFormat.getInstance() }

    override fun filter(text: AnnotatedString): TransformedText {
        val unformattedText = text.text.filter { it.isDigit() }
        // Without digits the text is shown unchanged and every offset maps to 0.
        if (unformattedText.isEmpty()) {
            return TransformedText(
                text,
                object : OffsetMapping {
                    override fun originalToTransformed(offset: Int): Int {
                        return 0
                    }

                    override fun transformedToOriginal(offset: Int): Int {
                        return 0
                    }
                }
            )
        }

        // Every typed digit is shown, leading zeros and runs too long for Int included, so the
        // shown text keeps the original's digits. Non-digits were already dropped above.
        formatter.minimumIntegerDigits = unformattedText.length
        val number = unformattedText.toBigInteger()
        val regulated = formatter.format(number)

        val formattedText = AnnotatedString(regulated)
        // Offsets are shifted by the number of group separators inserted by the formatter
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(originalOffset: Int): Int {
                return originalOffset + (((text.length - 1) / 3)
                    .coerceAtLeast(0) - (text.length - originalOffset - 1) / 3)
            }

            override fun transformedToOriginal(transformedOffset: Int): Int {
                val offset = regulated.length - transformedOffset
                return text.length - offset + offset / 4
            }
        }

        return TransformedText(formattedText,  mapping)
    }
}
