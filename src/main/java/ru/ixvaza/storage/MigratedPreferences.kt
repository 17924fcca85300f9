/*
 * Reads and writes a few values in the legacy preference files, and can delete those files once
 * their values are moved. Both files are opened once, when the object is built. A file that was
 * absent then stays unavailable to this instance: its getters return null or false, and its
 * setters do nothing. Object values are stored as Gson JSON strings under fixed keys.
 */
package ru.ixvaza.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import java.io.File
import ru.ixvaza.storage.data.SubdomainModel
import ru.ixvaza.storage.data.UserLocation

/**
 * The older plain preference files ("Settings", "Profile") whose values PreferencesStorage moves
 * over. A file is opened only if it exists, so reading never creates it.
 */
class MigratedPreferences(private val context: Context, private val gson: Gson) {

    /**
     * Opened only at construction, so a file created later is not seen by this instance.
     */
    private val settingsPrefs: SharedPreferences? = open(SETTINGS)
    private val profilePrefs: SharedPreferences? = open(PROFILE)

    /**
     * Points at the app's shared_prefs directory next to filesDir, which is where
     * getSharedPreferences keeps its XML files, so the existence check tests that same file.
     */
    private fun file(name: String) = File("${context.filesDir.parent}/shared_prefs/$name.xml")

    /**
     * The existence check comes first because getSharedPreferences would otherwise create a new,
     * empty file.
     */
    private fun open(name: String): SharedPreferences? =
        if (file(name).exists()) context.getSharedPreferences(name, Context.MODE_PRIVATE) else null

    /**
     * A missing file or key passes null to Gson, which returns null for null input, so the getter
     * gives null rather than failing.
     */
    var subdomainModel: SubdomainModel?
        get() = gson.fromJson(settingsPrefs?.getString("subdomainModel", null), SubdomainModel::class.java)
        set(value) {
            settingsPrefs?.edit { putString("subdomainModel", gson.toJson(value)) }
        }

    var userLocation: UserLocation?
        get() = gson.fromJson(profilePrefs?.getString("lastLocation", null), UserLocation::class.java)
        set(value) {
            profilePrefs?.edit { putString("lastLocation", gson.toJson(value)) }
        }

    /**
     * Falls back to false both when the file is absent and when the key was never written.
     */
    var isRegGeoInteracted: Boolean
        get() = profilePrefs?.getBoolean("hasRegGeoInteracted", false) ?: false
        set(value) {
            profilePrefs?.edit { putBoolean("hasRegGeoInteracted", value) }
        }

    var isRegNotificationInteracted: Boolean
        get() = profilePrefs?.getBoolean("hasRegNotificationInteracted", false) ?: false
        set(value) {
            profilePrefs?.edit { putBoolean("hasRegNotificationInteracted", value) }
        }

    /** Deletes the old file [name] ("Settings" or "Profile"). */
    fun remove(name: String) {
        // Deletes only the file on disk. Names other than the two constants are handled the same
        // way, and a missing file is ignored.
        if (file(name).exists()) file(name).delete()
    }

    private companion object {
        const val SETTINGS = "Settings"
        const val PROFILE = "Profile"
    }
}
