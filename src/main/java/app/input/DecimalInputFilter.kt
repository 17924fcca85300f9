package app.input

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener
import java.util.Locale

// Accepts decimal input and limits the number of digits after the decimal point.
class DecimalInputFilter : DigitsKeyListener(Locale.ENGLISH, false, true) {

    /**
     * Never changed in this class, so at most one digit is allowed after the decimal point.
     */
    private var maxDecimalPlaces: Int = 1

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // DigitsKeyListener first strips characters that are not digits, sign or decimal point;
        // null means the source was accepted unchanged.
        val filtered = super.filter(source, start, end, dest, dstart, dend)

        var text = filtered ?: source
        // A replacement from the parent is a fresh sequence, so its range starts at 0 instead of
        // the original start.
        var from = filtered?.let { 0 } ?: start
        var until = filtered?.length ?: end

        val insertedLength = until - from
        if (insertedLength == 0) {
            return text
        }

        val destLength = dest.length

        // The text already has a decimal point before the insertion position.
        for (index in 0 until dstart) {
            if (dest[index] == '.') {
                // Counts every character after the existing point, less the replaced range, plus
                // the inserted length, so with "1.5" and maxDecimalPlaces 1, inserting "2" after
                // the point gives 2 decimals and is rejected.
                val decimalsAfterInsertion = destLength - (index + 1) - (dend - dstart) + (until - from)
                return if (decimalsAfterInsertion <= maxDecimalPlaces) {
                    SpannableStringBuilder(text, from, until)
                } else EMPTY_STRING
            }
        }

        // The inserted text itself contains a decimal point.
        var cursor = from
        while (cursor < until) {
            if (text[cursor++] == '.') {
                // cursor already sits past the point, so this counts the inserted characters after
                // it plus the text after the replaced range; inserting "3.45" at the end of ""
                // gives 2 decimals and is rejected.
                val decimalsAfterInsertion = destLength - dend + (until - cursor)
                if (decimalsAfterInsertion > maxDecimalPlaces) {
                    return ""
                }
                break
            }
        }
        return SpannableStringBuilder(text, from, until)
    }

    companion object {
        private const val EMPTY_STRING = ""
    }
}
