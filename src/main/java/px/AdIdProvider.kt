/*
 * Keeps one random id per install. The first call makes a UUID and saves it in a private
 * preferences file, and later calls read it back.
 */
package px

import android.content.Context
import java.util.UUID

/**
 * Stand-in for the device's advertising id (Google Play services' AdvertisingIdClient, which this
 * host lacks): an id made once per install and kept in the app's preferences, as a device's
 * advertising id stays the same between starts (DiscountCouponRepository's device id).
 */
class AdIdProvider(private val context: Context) {
    fun getAdId(): String {
        val preferences = context.getSharedPreferences("ad_id_stand_in", Context.MODE_PRIVATE)
        return preferences.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            // apply() writes to disk in the background, but the in-memory preferences hold the id
            // at once.
            preferences.edit().putString(KEY, it).apply()
        }
    }

    private companion object {
        const val KEY = "ad_id"
    }
}
