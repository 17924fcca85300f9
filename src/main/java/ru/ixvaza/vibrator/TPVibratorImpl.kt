/*
 * Plays short haptic feedback by turning each style into one of the platform's predefined
 * vibration effects.
 */
package ru.ixvaza.vibrator

import android.content.Context
import android.os.VibrationEffect
import ui.helpers.getVibrator

/** TPVibrator over the device's vibrator: each style is one of the platform's predefined short effects. */
class TPVibratorImpl(context: Context) : TPVibrator {
    private val vibrator = getVibrator(context)

    override fun vibrate(style: TPVibrator.Style) {
        // Soft maps to a tick, Selection to a click and Medium to a heavy click. The when is
        // exhaustive, so adding a style requires adding a mapping here.
        val effect = when (style) {
            TPVibrator.Style.Soft -> VibrationEffect.EFFECT_TICK
            TPVibrator.Style.Selection -> VibrationEffect.EFFECT_CLICK
            TPVibrator.Style.Medium -> VibrationEffect.EFFECT_HEAVY_CLICK
        }
        // When getVibrator yields null, the call is skipped and nothing vibrates.
        vibrator?.vibrate(VibrationEffect.createPredefined(effect))
    }
}
