/*
 * Gives a new Russian Locale on each call, whatever the device's setting.
 */
package common

import java.util.Locale

/** The locale the app shows dates in: the app runs in Russian (app.extensions sets Locale("ru")). */
object LocaleHelper {
    fun locale(): Locale = Locale("ru")
}
