/*
 * Reads values left in the older Profile and Settings preference files so AppPrefs can copy them,
 * and deletes those files afterwards. Each file is opened only if its XML already exists.
 * Otherwise the handle stays null, reads return null or false and writes do nothing.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import java.io.File
import ru.ixvaza.app.data.model.SubdomainModel
import ru.ixvaza.app.data.model.UserLocation

class LegacyPrefs(
  private val context: Context,
  private val gson: Gson
) {

  companion object

  private var settingsPrefs: SharedPreferences? =
    if (fileExists("Settings")) context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
    else null
  private var profilePrefs: SharedPreferences? =
    if (fileExists("Profile")) context.getSharedPreferences("Profile", Context.MODE_PRIVATE)
    else null
  private var webCookiePrefs: SharedPreferences? =
    if (fileExists("WebCookieJar")) context.getSharedPreferences(
      "WebCookieJar",
      Context.MODE_PRIVATE
    )
    else null


  /**
   * Builds the path of a named preference file, e.g. "Settings" gives "<data
   * dir>/shared_prefs/Settings.xml", where the data dir is the parent of filesDir.
   */
  private fun filePath(filename: String) =
    "${context.filesDir.parent}/shared_prefs/$filename.xml"

  private fun fileExists(filename: String): Boolean {
    val path = filePath(filename)
    return File(path).exists()
  }

  /**
   * Deletes the XML file only when it is present, so a file that was never created is skipped.
   */
  internal fun deletePrefsFile(filename: String) {
    if (fileExists(filename)) {
      File(filePath(filename)).delete()
    }
  }


  internal var hasRegGeoInteracted: Boolean
    get() = profilePrefs?.getBoolean("hasRegGeoInteracted", false) ?: false
    set(value) {
      profilePrefs?.edit { putBoolean("hasRegGeoInteracted", value) }
    }

  internal var lastLocation: UserLocation?
    get() {
      val str = profilePrefs?.getString("lastLocation", null)
      return gson.fromJson(str, UserLocation::class.java)
    }
    set(value) {
      profilePrefs?.edit { putString("lastLocation", gson.toJson(value)) }
    }

  internal var subdomainModel: SubdomainModel?
    get() {
      val str = settingsPrefs?.getString("subdomainModel", null)
      return gson.fromJson(str, SubdomainModel::class.java)
    }
    set(value) {
      settingsPrefs?.edit { putString("subdomainModel", gson.toJson(value)) }
    }


}
