/*
 * Reads the country code from telephony, the network's first and then the SIM's.
 */
package deviceinfo

import android.content.Context
import android.telephony.TelephonyManager

/** Whether the device's network or SIM is of another country than Russia (unknown counts as not). */
fun Context.isRegionRestricted(): Boolean {
    val telephony = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
    val country = telephony.networkCountryIso.orEmpty().ifEmpty { telephony.simCountryIso.orEmpty() }
    // An empty code or a missing telephony service returns false; the comparison ignores case, so
    // RU counts as ru.
    return country.isNotEmpty() && !country.equals("ru", ignoreCase = true)
}
