/*
 * Turns calendar effects into fragment results. Each CloseCalendarResult is sent under a fixed
 * request key, with its start and end in a bundle, so a listener registered for that key gets the
 * chosen range.
 */
package ru.ixvaza.calendar

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.calendar.mvi.CalendarEffect

class EffectCollector(private val fragment: CalendarFragment) : FlowCollector<CalendarEffect> {
    override suspend fun emit(value: CalendarEffect) = handleEffect(value)
    private fun handleEffect(effect: CalendarEffect) {
        when (effect) {
            is CalendarEffect.CloseCalendarResult -> {
                // Listeners must use these exact key strings to read the result.
                fragment.setFragmentResult(
                        "CalendarFragment_requestKey",
                        bundleOf(
                                "CalendarFragment_request_bundle_start_requestKey" to effect.startAt,
                                "CalendarFragment_request_bundle_end_requestKey" to effect.endAt
                        )
                )
            }
        }
    }
}
