/*
 * Tracks when two prompts were last shown, keeping the timestamps in AppPrefs, and reports whether
 * a day or six hours have passed since then. Callers check isDailyDue or isSixHourDue, then call
 * the matching mark method once the prompt is shown.
 */
package app.config

import app.prefs.AppPrefs

class SessionTimer(private val preferences: AppPrefs) {

    private var lastDailyPrompt: Long
        get() = preferences.updateDialogShowTime
        set(value) {
            preferences.updateDialogShowTime = value
        }

    private var lastVpnPrompt: Long
        get() = preferences.vpnDialogShowTime
        set(value) {
            preferences.vpnDialogShowTime = value
        }

    fun isDailyDue() = System.currentTimeMillis() - lastDailyPrompt >= DAY_SLOT

    fun isSixHourDue() = System.currentTimeMillis() - lastVpnPrompt >= SIX_HOUR_SLOT

    fun markDaily() {
        lastDailyPrompt = System.currentTimeMillis()
    }

    fun markSixHour() {
        lastVpnPrompt = System.currentTimeMillis()
    }

    /**
     * With Long.MAX_VALUE stored, the current time minus it is negative, so isSixHourDue stays
     * false until markSixHour runs.
     */
    fun disableSixHour() {
        lastVpnPrompt = Long.MAX_VALUE
    }

    companion object {
        private const val DAY_SLOT = 86_400_000L
        private const val SIX_HOUR_SLOT = 21_600_000L
    }
}
