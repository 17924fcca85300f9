/*
 * Maps each period sheet text (the title, the custom button and the four period choices) to a
 * string resource id.
 */
package d20

import ru.ixvaza.app.R

/** Texts of the period sheet (ru.ixvaza.calendar.period.PeriodScreen). */
object PeriodStrings {
    val title: Int = R.string.profile_period_title
    val customButton: Int = R.string.profile_period_reset
    val week: Int = R.string.profile_period_week
    val month: Int = R.string.profile_period_month
    val year: Int = R.string.profile_period_year
    val range: Int = R.string.profile_period_range
}
