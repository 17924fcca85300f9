/*
 * Keeps app-wide flags, timestamps, local-config overrides and Gson-serialized objects in one
 * private SharedPreferences file. Each entry is a property whose getter reads the file and whose
 * setter writes it at once. On construction the file is opened first and values still in the
 * legacy Profile and Settings files are then copied in, so reads right after construction already
 * see the merged state. Object entries are stored as JSON text and read back as null when the key
 * is missing. Some setters write synchronously with commit, others through the edit extension's
 * default asynchronous apply.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import ru.ixvaza.app.data.model.SubdomainModel
import ru.ixvaza.app.data.model.UserLocation
import ru.ixvaza.app.data.model.auth.Location
import ru.ixvaza.app.data.model.auth.RegistrationData
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewSend

/**
 * Suppresses the lint warning for the synchronous commit calls that most setters below use.
 */
@SuppressLint("ApplySharedPref")
class AppPrefs(
  context: Context,
  private val gson: Gson,
  migratedPreferences: LegacyPrefs
) {

  companion object {
    private const val LIKED_COMMENT_SET = "LIKED_COMMENT_SET"

    private const val LOCAL_CONFIG_LOGS_ENABLED = "LOCAL_CONFIG_LOGS_ENABLED"
    private const val LOCAL_CONFIG_RATE = "LOCAL_CONFIG_RATE"
    private const val LOCAL_CONFIG_HELLO_SCREEN = "LOCAL_CONFIG_HELLO_SCREEN"
    private const val LOCAL_CONFIG_UPDATE_VERSION = "LOCAL_CONFIG_UPDATE_VERSION"
    private const val LOCAL_CONFIG_CRITICAL_UPDATE_VERSION = "LOCAL_CONFIG_CRITICAL_UPDATE_VERSION"

    private const val FIRST_APP_START_TIME = "FIRST_APP_START_TIME"
    private const val FIVE_DAY_RATE_SHOW_TIME = "FIVE_DAY_RATE_SHOW_TIME"
    private const val FIFTEEN_DAY_RATE_SHOWN = "FIFTEEN_DAY_RATE_SHOWN"
    private const val THIRTY_DAY_RATE_SHOWN = "THIRTY_DAY_RATE_SHOWN"

    private const val OTP_PHONE_REQUESTED_DATA = "OTP_PHONE_REQUESTED_DATA"

    private const val USER_SAVED_LOCATION = "USER_SAVED_LOCATION"

    private const val LOCAL_CONFIG_PUSH_ENABLED = "LOCAL_CONFIG_PUSH_ENABLED"

    private const val MINDBOX_USER_UUID = "MINDBOX_USER_UUID"
  }

  private val prefs: SharedPreferences

  /**
   * prefs must be assigned before migrate runs, because migrate reads and writes through the
   * properties below that use it.
   */
  init {
    prefs = context.getSharedPreferences("pref_file", Context.MODE_PRIVATE)
    migrate(migratedPreferences)
  }

  // Moves values from the legacy preference files, then deletes those files
  private fun migrate(legacy: LegacyPrefs) {
    // A value is copied only when this file lacks it and the legacy file has it, so a value
    // already set here is never overwritten. The legacy entry is then cleared.
    if (subdomainModel == null && legacy.subdomainModel != null) {
      subdomainModel = legacy.subdomainModel
      legacy.subdomainModel = null
    }

    if (lastLocation == null && legacy.lastLocation != null) {
      lastLocation = legacy.lastLocation
      legacy.lastLocation = null
    }

    // A Boolean cannot be null, so false stands for "not set" and only a true legacy flag is
    // carried over.
    if (!hasRegGeoInteracted && legacy.hasRegGeoInteracted) {
      hasRegGeoInteracted = true
      legacy.hasRegGeoInteracted = false
    }

    // Deletion comes last, after every read from the legacy files is finished.
    legacy.deletePrefsFile("Profile")
    legacy.deletePrefsFile("Settings")
  }

  /**
   * Defaults to true, so a fresh install reports a first launch until the setter stores false.
   */
  internal var isFirstAppLaunch: Boolean
    get() = prefs.getBoolean("isFirstAppLaunch", true)
    set(value) {
      prefs.edit().putBoolean("isFirstAppLaunch", value).commit()
    }

  /**
   * 0 means nothing has been recorded yet. The three rate values below use the same default.
   */
  internal var firstAppStartTime: Long
    get() = prefs.getLong(FIRST_APP_START_TIME, 0L)
    set(value) {
      prefs.edit().putLong(FIRST_APP_START_TIME, value).commit()
    }

  internal var fiveDayRateShowTime: Long
    get() = prefs.getLong(FIVE_DAY_RATE_SHOW_TIME, 0L)
    set(value) {
      prefs.edit().putLong(FIVE_DAY_RATE_SHOW_TIME, value).commit()
    }

  internal var fifteenDayRateShown: Long
    get() = prefs.getLong(FIFTEEN_DAY_RATE_SHOWN, 0L)
    set(value) {
      prefs.edit().putLong(FIFTEEN_DAY_RATE_SHOWN, value).commit()
    }

  internal var thirtyDayRateShown: Long
    get() = prefs.getLong(THIRTY_DAY_RATE_SHOWN, 0L)
    set(value) {
      prefs.edit().putLong(THIRTY_DAY_RATE_SHOWN, value).commit()
    }

  internal var vpnDialogShowTime: Long
    get() = prefs.getLong("vpnDialogShowTime", 0)
    set(value) {
      // With commit = true, the androidx edit extension writes synchronously, the same as the
      // plain commit calls above.
      prefs.edit(commit = true) {
        putLong("vpnDialogShowTime", value)
      }
    }

  internal var updateDialogShowTime: Long
    get() = prefs.getLong("updateDialogShowTime", 0)
    set(value) {
      prefs.edit(commit = true) {
        putLong("updateDialogShowTime", value)
      }
    }

  internal var hasRegGeoInteracted: Boolean
    get() = prefs.getBoolean("hasRegGeoInteracted", false)
    set(value) {
      // Without commit = true the extension applies: memory is updated at once and the disk write
      // follows later.
      prefs.edit { putBoolean("hasRegGeoInteracted", value) }
    }

  internal var tokenUpdatedTime: Long
    get() = prefs.getLong("tokenUpdatedTime", 0L)
    set(value) {
      prefs.edit().putLong("tokenUpdatedTime", value).commit()
    }


  /**
   * Gson returns null for a null string, so a missing key gives null. Assigning null stores the
   * JSON text "null", which also reads back as null.
   */
  internal var lastLocation: UserLocation?
    get() {
      val str = prefs.getString("lastLocation", null)
      return gson.fromJson(str, UserLocation::class.java)
    }
    set(value) {
      prefs.edit { putString("lastLocation", gson.toJson(value)) }
    }

  /**
   * The default covers a missing key. The returned set belongs to SharedPreferences, so copy it
   * before changing it and pass a new set to the setter.
   */
  internal var likedCommentSet: Set<String>
    get() = prefs.getStringSet(LIKED_COMMENT_SET, mutableSetOf()) ?: mutableSetOf()
    set(value) {
      prefs.edit().putStringSet(LIKED_COMMENT_SET, value).commit()
    }

  internal var localConfigRate: Boolean
    get() = prefs.getBoolean(LOCAL_CONFIG_RATE, false)
    set(value) {
      prefs.edit().putBoolean(LOCAL_CONFIG_RATE, value).commit()
    }

  internal var localConfigHelloScreen: Boolean
    get() = prefs.getBoolean(LOCAL_CONFIG_HELLO_SCREEN, false)
    set(value) {
      prefs.edit().putBoolean(LOCAL_CONFIG_HELLO_SCREEN, value).commit()
    }

  internal var localConfigLogsEnabled: Boolean
    get() = prefs.getBoolean(LOCAL_CONFIG_LOGS_ENABLED, false)
    set(value) {
      prefs.edit().putBoolean(LOCAL_CONFIG_LOGS_ENABLED, value).commit()
    }

  /**
   * orEmpty turns a null result into "", so this getter never returns null.
   */
  internal var localConfigUpdateVersion: String
    get() = prefs.getString(LOCAL_CONFIG_UPDATE_VERSION, "").orEmpty()
    set(value) {
      prefs.edit().putString(LOCAL_CONFIG_UPDATE_VERSION, value).commit()
    }

  internal var localConfigCriticalUpdateVersion: String
    get() = prefs.getString(LOCAL_CONFIG_CRITICAL_UPDATE_VERSION, "").orEmpty()
    set(value) {
      prefs.edit().putString(LOCAL_CONFIG_CRITICAL_UPDATE_VERSION, value).commit()
    }

  internal var localConfigPushEnabled: Boolean
    get() = prefs.getBoolean(LOCAL_CONFIG_PUSH_ENABLED, false)
    set(value) {
      prefs.edit().putBoolean(LOCAL_CONFIG_PUSH_ENABLED, value).commit()
    }


  /**
   * The key is the fixed prefix plus the article, e.g. article "A1" gives
   * "PRODUCT_FEEDBACK_ARTICLEA1". Save and get build the same key, so one review is kept per
   * article and a later save replaces the earlier one.
   */
  internal fun clearProductFeedback(article: String) {
    prefs.edit().remove("PRODUCT_FEEDBACK_ARTICLE$article").commit()
  }

  /**
   * Returns null when no review was saved for this article or after clearProductFeedback.
   */
  internal fun getProductReview(article: String): ProductReviewSend? {
    val str = prefs.getString("PRODUCT_FEEDBACK_ARTICLE$article", null)
    return gson.fromJson(str, ProductReviewSend::class.java)
  }

  internal fun saveProductReview(review: ProductReviewSend) {
    prefs.edit { putString("PRODUCT_FEEDBACK_ARTICLE${review.article}", gson.toJson(review)) }
  }

  internal var otpPhoneRequestedData: RegistrationData?
    get() {
      val str = prefs.getString(OTP_PHONE_REQUESTED_DATA, null)
      return gson.fromJson(str, RegistrationData::class.java)
    }
    set(value) {
      prefs.edit { putString(OTP_PHONE_REQUESTED_DATA, gson.toJson(value)) }
    }

  internal var userSavedLocation: Location?
    get() {
      val str = prefs.getString(USER_SAVED_LOCATION, null)
      return gson.fromJson(str, Location::class.java)
    }
    set(value) {
      prefs.edit { putString(USER_SAVED_LOCATION, gson.toJson(value)) }
    }

  internal var subdomainModel: SubdomainModel?
    get() {
      val str = prefs.getString("subdomainModel", null)
      return gson.fromJson(str, SubdomainModel::class.java)
    }
    set(value) {
      prefs.edit { putString("subdomainModel", gson.toJson(value)) }
    }

  internal var isRemoteConfigOverriden: Boolean
    get() = prefs.getBoolean("remoteConfigOverriden", false)
    set(value) {
      prefs.edit().putBoolean("remoteConfigOverriden", value).commit()
    }

  /**
   * Defaults to "" when nothing was saved.
   */
  internal var mindboxUserUuid: String
    get() = prefs.getString(MINDBOX_USER_UUID, "").orEmpty()
    set(value) {
      prefs.edit().putString(MINDBOX_USER_UUID, value).commit()
    }

}
