/*
 * Calls DecimalInputFilter.filter the way an EditText would, inserting or replacing text in
 * existing content. Each check compares the returned text, where an empty result means the input
 * was refused.
 */
package app.input

import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecimalInputFilterTest {

    /**
     * Inserts text at position at with an empty selection (dstart == dend).
     */
    private fun type(text: String, into: String, at: Int = into.length): String =
        DecimalInputFilter().filter(text, 0, text.length, SpannedString(into), at, at).toString()

    @Test
    fun allowsOneDecimalAfterThePointAndRejectsASecond() {
        assertEquals("5", type("5", into = "1."))
        // A second decimal digit typed at the end is refused.
        assertEquals("", type("2", into = "1.5"))
        // The same content accepts a digit typed before the point.
        assertEquals("3", type("3", into = "1.5", at = 0))
    }

    @Test
    fun replacesTheSelectedDecimalDigit() {
        // Selecting the decimal digit (2..3) and typing replaces it, so there is still one
        // decimal.
        assertEquals("2", DecimalInputFilter().filter("2", 0, 1, SpannedString("1.5"), 2, 3).toString())
    }

    @Test
    fun limitsDecimalsInsideInsertedTextAndDropsLetters() {
        // Text that is inserted all at once is held to one decimal place too.
        assertEquals("", type("3.45", into = ""))
        assertEquals("3.4", type("3.4", into = ""))
        assertEquals("12", type("1a2", into = ""))
    }
}
