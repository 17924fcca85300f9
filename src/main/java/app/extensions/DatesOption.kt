/*
 * Labels a millisecond timestamp as today, tomorrow or the day after, or else formats it with the
 * given pattern in the default locale.
 */
package app.extensions

import android.content.res.Resources
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.date.DatesOption

fun Long.toDatesOption(
    resources: Resources, pattern: String
): DatesOption? {
    val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return when {
        DateUtils.isToday(this) -> DatesOption.SimpleDate(
            resources.getString(R.string.today)
        )
        // Subtracting one day in milliseconds tests whether the timestamp falls tomorrow.
        DateUtils.isToday(this - 86400000) -> DatesOption.SimpleDate(
            resources.getString(R.string.tomorrow)
        )
        DateUtils.isToday(this - 86400000 * 2) -> DatesOption.SimpleDate(
            resources.getString(R.string.day_after_tomorrow)
        )
        // Zero yields null only after the relative-day checks have failed.
        this == 0L -> null
        else -> DatesOption.PatternDate(dateFormat.format(this))
    }
}
