/*
 * Times the payment sheet's load. start stores an elapsed-realtime mark, markLoaded logs the time
 * since that mark along with the last orientation given, and stop clears the mark.
 */
package ui

import android.content.res.Configuration
import android.os.SystemClock
import rp.Metrica

/** Measures how long the payment sheet takes from its start until its content is loaded. */
internal class PerformanceMetricsLogger(private val metrica: Metrica) {
    private var startedAt = 0L
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun markLoaded() {
        // A zero mark means start was not called or stop has run, so nothing is logged. Start at
        // 1000 and load at 1350 logs ypay_loaded_ms=350.
        if (startedAt != 0L) metrica.logEvent("ypay_loaded_ms=${SystemClock.elapsedRealtime() - startedAt} orientation=$orientation")
    }

    fun updateConfiguration(configuration: Configuration) {
        orientation = configuration.orientation
    }

    fun stop() {
        startedAt = 0L
    }
}
