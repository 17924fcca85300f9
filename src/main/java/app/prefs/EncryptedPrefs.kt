/*
 * Stores auth tokens, user profile fields, cookies and an integer id in
 * EncryptedSharedPreferences, with keys and values encrypted under a keystore master key. Token
 * and refresh token fall back to the stored cookies when no token is saved. Reads of the phpsessid
 * cookie, the cookie list and the id catch exceptions and return null, an empty list or -1.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.extensions.mergeCookies
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Cookie

class EncryptedPrefs(context: Context, private val gson: Gson) {

  companion object {
    internal const val TOKEN = "TOKEN"
    internal const val REFRESH_TOKEN = "REFRESH_TOKEN"

    internal const val KEY_PUBLIC_USER_ID = "KEY_PUBLIC_USER_ID"

    internal const val USER_PHONE = "USER_PHONE"
    internal const val USER_NAME = "USER_NAME"
    internal const val USER_LASTNAME = "USER_LASTNAME"
    internal const val USER_EMAIL = "USER_EMAIL"
    internal const val COOKIE_LIST = "COOKIE_LIST"

    private const val MINDBOX_ID = "MINDBOX_ID"
  }


  private val prefs: SharedPreferences

  init {
    val masterKey = MasterKey
      .Builder(context)
      .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
      .build()

    // AES256_SIV is deterministic, so a key name always encrypts to the same stored key and
    // lookups by name work.
    val prefs = EncryptedSharedPreferences.create(
      context,
      "encrypted_prefs",
      masterKey,
      EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
      EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    this.prefs = prefs
  }

  @SuppressLint("ApplySharedPref")
  internal fun clearAll() {
    prefs.edit().clear().commit()
  }


  internal var phpSessionCookie: Cookie?
    get() = try {
      val str = prefs.getString("phpsessid", null)
      gson.fromJson(str, Cookie::class.java)
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      null
    }
    set(value) {
      prefs.edit { putString("phpsessid", gson.toJson(value)) }
    }

  internal var tpAuthCookie: Cookie?
    get() {
      val str = prefs.getString("tpAuth", null)
      return gson.fromJson(str, Cookie::class.java)
    }
    set(value) {
      prefs.edit { putString("tpAuth", gson.toJson(value)) }
    }

  internal var userPhone: String?
    get() = prefs.getString(USER_PHONE, "")
    set(value) {
      prefs.edit { putString(USER_PHONE, value) }
    }

  internal var userName: String?
    get() = prefs.getString(USER_NAME, "")
    set(value) {
      prefs.edit { putString(USER_NAME, value) }
    }

  internal var userLastName: String?
    get() = prefs.getString(USER_LASTNAME, "")
    set(value) {
      prefs.edit { putString(USER_LASTNAME, value) }
    }

  internal var userEmail: String?
    get() = prefs.getString(USER_EMAIL, "")
    set(value) {
      prefs.edit { putString(USER_EMAIL, value) }
    }


  // Falls back to the session cookie value when no token is stored
  internal var token: String?
    get() = prefs.getString(TOKEN, phpSessionCookie?.value ?: "")
    set(value) {
      prefs.edit { putString(TOKEN, value ?: "") }
    }

  // Falls back to the auth cookie value when no refresh token is stored
  internal var refreshToken: String?
    get() = prefs.getString(REFRESH_TOKEN, tpAuthCookie?.value ?: "")
    set(value) {
      prefs.edit { putString(REFRESH_TOKEN, value ?: "") }
    }

  internal var publicUserId: String?
    get() = prefs.getString(KEY_PUBLIC_USER_ID, "")
    set(value) {
      prefs.edit { putString(KEY_PUBLIC_USER_ID, value ?: "") }
    }

  internal var cookies: List<Cookie>
    get() {
      // TypeToken keeps the element type Gson needs for a generic list. Missing data or a parse
      // error both give an empty list.
      val type = object : TypeToken<List<Cookie>>() {}.type
      val json = prefs.getString(COOKIE_LIST, null)
      return try {
        gson.fromJson<List<Cookie>>(json, type) ?: emptyList()
      } catch (e: Exception) {
        emptyList()
      }
    }
    // New cookies are merged into the stored list instead of replacing it
    set(value) {
      try {
        // The stored list is read before editing so the merge sees it. If anything throws, the
        // stored list stays unchanged.
        val previousCookies = cookies
        prefs.edit {
          putString(
            COOKIE_LIST,
            gson.toJson(previousCookies.mergeCookies(value))
          )
        }
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
      }
    }


  /**
   * -1 is the read default, the value a null assignment stores and the result when getInt throws
   * on a different stored type, so the getter never returns null.
   */
  internal var mindboxId: Int?
    get() {
      return try {
        prefs.getInt(MINDBOX_ID, -1)
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        -1
      }
    }
    set(value) {
      prefs.edit { putInt(MINDBOX_ID, value ?: -1) }
    }
}
