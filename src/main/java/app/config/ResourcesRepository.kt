/*
 * Wraps a Context to read string resources and to report the current part of the day from the
 * device clock. Each getter queries the context or Calendar anew on every access.
 */
package app.config

import android.content.Context
import androidx.annotation.StringRes
import java.util.Calendar
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.greeting.DayPart

class ResourcesRepository(private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getStringWithArgs(@StringRes id: Int, vararg params: Any) = context.getString(id, *params)

    fun getAppsFlyerKey() = context.getString(R.string.apps_flyer_key)

    /**
     * Checks the ranges in order against the local hour. For example, hour 14 falls in dayHours
     * and gives DAY, while hours 18 to 23 match no range and give EVENING.
     */
    val dayPart: DayPart
        get() {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            return when {
                hour in nightHours -> DayPart.NIGHT
                hour in morningHours -> DayPart.MORNING
                hour in dayHours -> DayPart.DAY
                else -> DayPart.EVENING
            }
        }

    val testLogin: String
        get() = context.getString(R.string.test_endpoint_login)

    val testPassword: String
        get() = context.getString(R.string.test_endpoint_password)

    companion object {

        private val nightHours = 0..5
        private val morningHours = 6..11
        private val dayHours = 12..17
    }
}
