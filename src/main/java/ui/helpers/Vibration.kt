/*
 * Gets the device's vibrator, if it has one, and runs one vibration at the default strength.
 */
package ui.helpers

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/** The device's vibrator, or null when it has none. */
@JvmName("vibratorOf")
fun getVibrator(context: Context): Vibrator? =
    (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.takeIf { it.hasVibrator() }

/** One buzz of the given length. */
fun vibrate(vibrator: Vibrator, millis: Long) {
    // DEFAULT_AMPLITUDE leaves the strength to the device. VibrationEffect needs API level 26 or
    // higher.
    vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
}
