/*
 * Keeps every event name in memory in call order and also writes it to the debug log.
 */
package rp

import android.util.Log

/** The SDK's analytics: events go to the log (the maker's analytics service is not part of this program). */
internal class Metrica {
    val events = mutableListOf<String>()

    fun logEvent(name: String) {
        events += name
        Log.d("YPayMetrica", name)
    }

    fun report(event: Any) = logEvent(event.toString())
}
