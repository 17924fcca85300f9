/*
 * Declares haptic feedback that callers trigger by choosing one of three Style values.
 */
package ru.ixvaza.vibrator

interface TPVibrator {
    fun vibrate(style: Style)

    enum class Style {
        Soft,
        Selection,
        Medium
    }
}
