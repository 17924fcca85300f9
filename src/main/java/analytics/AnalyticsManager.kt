/*
 * Single entry point for sending an AnalyticsAction; each implementation decides where it goes.
 */
package analytics

import ru.ixvaza.facade.models.nativ.AnalyticsAction

/** Sends the app's analytics actions (screen opens, clicks, purchases). */
interface AnalyticsManager {
    fun track(action: AnalyticsAction)
}
