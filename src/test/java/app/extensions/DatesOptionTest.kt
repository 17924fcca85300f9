/*
 * Checks Long.toDatesOption on three timestamps. A day from now gives the word for tomorrow. Zero
 * gives null. A fixed day in 2001 is formatted with the pattern that is passed in.
 */
package app.extensions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.os.SystemClock
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.date.DatesOption

@RunWith(RobolectricTestRunner::class)
class DatesOptionTest {

    private val resources = RuntimeEnvironment.getApplication().resources
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    @Test
    fun nearDaysGetWordsZeroIsNoDateAndOthersFollowThePattern() {
        val now = System.currentTimeMillis()
        SystemClock.setCurrentTimeMillis(now) // DateUtils.isToday reads Robolectric's clock
        assertEquals(DatesOption.SimpleDate(resources.getString(R.string.tomorrow)), (now + day).toDatesOption(resources, "dd.MM.yyyy"))
        assertNull(0L.toDatesOption(resources, "dd.MM.yyyy"))
        // Month index 0 is January in GregorianCalendar, so this is noon on 1 January 2001.
        assertEquals(DatesOption.PatternDate("01.01.2001"), java.util.GregorianCalendar(2001, 0, 1, 12, 0).timeInMillis.toDatesOption(resources, "dd.MM.yyyy"))
    }
}
