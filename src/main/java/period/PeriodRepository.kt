/*
 * Keeps one chosen period in a state flow, so every list observing periodInfo gets the current
 * period at once and then each later change; clear puts back the empty default.
 */
package period

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.ixvaza.repo.calendar.model.PeriodInfo

/** The period chosen on the period sheet or the calendar, shared by the lists that filter by it. */
class PeriodRepository {
    private val info = MutableStateFlow<PeriodInfo>(PeriodInfo.SimplePeriodInfo())

    val periodInfo: StateFlow<PeriodInfo> get() = info

    /** The period the period sheet or the calendar chose. */
    fun setPeriodInfo(periodInfo: PeriodInfo) {
        // A StateFlow skips a value equal to the current one, so setting the same period again
        // notifies no one.
        info.value = periodInfo
    }

    /** Back to no period. */
    fun clear() {
        info.value = PeriodInfo.SimplePeriodInfo()
    }
}
