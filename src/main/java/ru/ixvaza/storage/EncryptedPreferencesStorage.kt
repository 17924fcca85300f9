/*
 * Keeps session and profile data for the app in an EncryptedSharedPreferences file: tokens,
 * cookies stored as Gson JSON, Mindbox and public ids, contact fields and order and company flags.
 * The pref field is opened in init and reopened by checkIntegrity after the file is deleted, and
 * every getter, setter and flow reads that field at call time. Getters return fixed defaults for
 * absent keys: an empty string for text, -1 for the Mindbox id, 0 for the order count and false
 * for flags. Setters write through the core-ktx edit, which applies asynchronously, while clear
 * commits synchronously.
 */
package ru.ixvaza.storage

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import logging.Logger

import kotlinx.coroutines.flow.Flow

import okhttp3.Cookie

import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.storage.preferencesdelegate.intFlow
import ru.ixvaza.storage.preferencesdelegate.stringFlow

/**
 * The remote config handler is read only by checkIntegrity, to force its failure path.
 */
class EncryptedPreferencesStorage(
    private val context: Context,
    private val gson: Gson,
    private val remoteConfigHandler: RemoteConfigHandler
) {
    /**
     * Assigned only in initPreferences, so it holds a fresh instance after checkIntegrity
     * recreates the file.
     */
    private lateinit var pref: SharedPreferences

    // The preferences must exist before the flows below are read
    init {
        initPreferences()
    }

    /**
     * When no refresh token has been stored, the flow falls back to the value of the stored tpAuth
     * cookie, or an empty string if there is none. Each flow below is made on every read from the
     * current pref, so a flow read after checkIntegrity has reopened the file follows the new one.
     */
    val refreshTokenFlow: Flow<String> get() = pref.stringFlow(KEY_REFRESH_TOKEN) {
        getTpAuthCookie()?.value ?: ""
    }.getValue(this, ::refreshTokenFlow)

    /**
     * Falls back to -1, the same sentinel that setMindboxId stores for null and getMindboxId
     * returns when the key is absent.
     */
    val userIdFlow: Flow<Int> get() = pref.intFlow(KEY_MINDBOX_ID) { -1 }.getValue(this, ::userIdFlow)
    val userPhoneFlow: Flow<String> get() = pref.stringFlow(KEY_USER_PHONE).getValue(this, ::userPhoneFlow)
    val userEmailFlow: Flow<String> get() = pref.stringFlow(KEY_USER_EMAIL).getValue(this, ::userEmailFlow)
    private val userLoyaltyJsonFlow: Flow<String> get() = pref.stringFlow(KEY_USER_LOYALTY).getValue(this, ::userLoyaltyJsonFlow)

    private fun initPreferences() {
        // A MasterKey builder with the default alias reuses the key already in the Android
        // Keystore, so reopening the file decrypts existing entries with that key.
        val spec = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Key names use the deterministic AES256_SIV scheme so the same name always maps to the
        // same stored entry, and values use AES256_GCM.
        val params =
            EncryptedSharedPreferences.create(
                context,
                ENCRYPTED_SHARED_PREFS_NAME,
                spec,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        pref = params
    }

    val cookieList: List<Cookie>
        get() {
            // A TypeToken keeps the List<Cookie> element type that a plain class literal would
            // erase.
            val itemType = object : TypeToken<List<Cookie>>() {}.type
            // When nothing is stored, json is null, Gson returns null for it, and the elvis turns
            // that into an empty list.
            val json = pref.getString(KEY_COOKIE_LIST, null)

            return try {
                gson.fromJson(json, itemType) ?: emptyList()
            } catch (e: Exception) {
                emptyList<Cookie>()
            }
        }

    /**
     * Returns -1 both when the key is absent and when the stored value cannot be read as an int,
     * so it never actually returns null.
     */
    fun getMindboxId(): Int? {
        return try {
            pref.getInt(KEY_MINDBOX_ID, -1)
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * A missing entry gives null JSON and so a null cookie, and malformed JSON is also turned into
     * null.
     */
    fun getPhpSessionCookie(): Cookie? {
        return try {
            val phpCookieJson = pref.getString(KEY_PHPSESSID, null)
            gson.fromJson(phpCookieJson, Cookie::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getPublicUserId(): String? {
        return pref.getString(KEY_PUBLIC_USER_ID, "")
    }

    fun getRefreshToken(): String? {
        // The cookie fallback is evaluated on every call but only used when the key is absent. For
        // example, after setRefreshToken(null), "" is stored, so this returns "" rather than the
        // tpAuth cookie value.
        return pref.getString(KEY_REFRESH_TOKEN, getTpAuthCookie()?.value ?: "")
    }

    fun getToken(): String? {
        // Follows the same rule as getRefreshToken, using the PHPSESSID cookie as the fallback.
        return pref.getString(KEY_TOKEN, getPhpSessionCookie()?.value ?: "")
    }

    /**
     * Unlike getPhpSessionCookie, this has no try, so malformed JSON throws to the caller,
     * including through the refreshTokenFlow default.
     */
    fun getTpAuthCookie(): Cookie? {
        val tpAuthCookieJson = pref.getString(KEY_TP_AUTH, null)
        return gson.fromJson(tpAuthCookieJson, Cookie::class.java)
    }

    fun getUserEmail(): String? {
        return pref.getString(KEY_USER_EMAIL, "")
    }

    fun getUserLastName(): String? {
        return pref.getString(KEY_USER_LASTNAME, "")
    }

    fun getUserLoyalty(): String? {
        return pref.getString(KEY_USER_LOYALTY, "")
    }

    fun getUserName(): String? {
        return pref.getString(KEY_USER_NAME, "")
    }

    fun getUserPhone(): String? {
        return pref.getString(KEY_USER_PHONE, "")
    }

    fun getUserSecondName(): String? {
        return pref.getString(KEY_USER_SECOND_NAME, "")
    }

    // Reading all entries throws SecurityException when the file can't be decrypted;
    // the file is then deleted and recreated
    fun checkIntegrity(onError: (Exception) -> Unit) {
        try {
            // Reading every entry forces each one to be decrypted.
            pref.all

            // When this flag is on, the recovery path runs even though decryption succeeded.
            if (remoteConfigHandler.isFlagEnabled(FeatureFlags.ENCRYPTION_FAILED)) {
                throw SecurityException("Fake failed to decrypt")
            }
        } catch (e: SecurityException) {
            // The callback receives the exception before the file is deleted.
            onError(e)
            Logger.log("Failed to invalidate prefs, file deleted")
            // Deleting and reopening leaves an empty store, so every token, cookie and profile
            // value is lost.
            context.deleteSharedPreferences(ENCRYPTED_SHARED_PREFS_NAME)
            initPreferences()
        }
    }

    fun getActiveOrderCount(): Int? {
        return pref.getInt(KEY_USER_ACTIVE_ORDER_COUNT, 0)
    }

    fun getCompaniesAvailable(): Boolean? {
        return pref.getBoolean(KEY_USER_COMPANIES_AVAILABLE, false)
    }

    fun getUserIsEmployee(): Boolean? {
        return pref.getBoolean(KEY_USER_IS_EMPLOYEE, false)
    }

    fun setCompaniesAvailable(value: Boolean?) {
        // A null argument is stored as false, so the getter cannot tell null apart from an
        // explicit false.
        pref.edit {
            putBoolean(KEY_USER_COMPANIES_AVAILABLE, value ?: false)
        }
    }

    fun setActiveOrderCount(value: Int?) {
        pref.edit {
            putInt(KEY_USER_ACTIVE_ORDER_COUNT, value ?: 0)
        }
    }

    fun setUserIsEmployee(value: Boolean?) {
        pref.edit {
            putBoolean(KEY_USER_IS_EMPLOYEE, value ?: false)
        }
    }

    fun setMindboxId(id: Int?) {
        pref.edit {
            // Null is stored as -1, matching the absent-key default of the readers.
            putInt(KEY_MINDBOX_ID, id ?: -1)
        }
    }

    fun setPhpSessionCookie(cookie: Cookie?) {
        pref.edit {
            // Gson writes a null cookie as the text "null", which getPhpSessionCookie reads back
            // as a null cookie.
            putString(KEY_PHPSESSID, gson.toJson(cookie))
        }
    }

    fun setPublicUserId(publicId: String?) {
        pref.edit {
            putString(KEY_PUBLIC_USER_ID, publicId ?: "")
        }
    }

    fun setRefreshToken(refreshToken: String?) {
        pref.edit {
            // Null becomes "", which is a present value and so blocks the tpAuth fallback in
            // getRefreshToken.
            putString(KEY_REFRESH_TOKEN, refreshToken ?: "")
        }
    }

    fun setToken(token: String?) {
        pref.edit {
            putString(KEY_TOKEN, token ?: "")
        }
    }

    fun setTpAuthCookie(cookie: Cookie?) {
        pref.edit {
            putString(KEY_TP_AUTH, gson.toJson(cookie))
        }
    }

    fun setUserEmail(email: String?) {
        pref.edit {
            // Unlike the id and token setters, null is passed through here instead of being
            // replaced by a default.
            putString(KEY_USER_EMAIL, email)
        }
    }

    fun setUserLastName(lastName: String?) {
        pref.edit {
            putString(KEY_USER_LASTNAME, lastName)
        }
    }

    fun setUserLoyalty(loyalty: String?) {
        pref.edit {
            putString(KEY_USER_LOYALTY, loyalty)
        }
    }

    fun setUserName(name: String?) {
        pref.edit {
            putString(KEY_USER_NAME, name)
        }
    }

    fun setUserPhone(phone: String?) {
        pref.edit {
            this.putString(KEY_USER_PHONE, phone)
        }
    }

    fun setUserSecondName(name: String?) {
        this.pref.edit {
            this.putString(KEY_USER_SECOND_NAME, name)
        }
    }

    fun clear() {
        // The entries are copied into a list before the editor is opened.
        val all = this.pref.all
            .toList()
        val edit = this.pref.edit()
        for (entry in all) {
            edit.remove(entry.first)
        }
        edit.clear()
        // Commit writes synchronously, so the file is already empty when clear returns; its
        // boolean result is ignored.
        edit.commit()
    }

    /**
     * Entry names are encrypted with these strings, so renaming a constant leaves values stored
     * under the old name unreachable.
     */
    companion object {
        private const val KEY_COOKIE_LIST = "COOKIE_LIST"
        private const val KEY_MINDBOX_ID = "MINDBOX_ID"
        private const val KEY_PHPSESSID = "phpsessid"
        private const val KEY_PUBLIC_USER_ID = "KEY_PUBLIC_USER_ID"
        private const val KEY_REFRESH_TOKEN = "REFRESH_TOKEN"
        private const val KEY_TOKEN = "TOKEN"
        private const val KEY_TP_AUTH = "tpAuth"
        private const val KEY_USER_ACTIVE_ORDER_COUNT = "KEY_USER_ACTIVE_ORDER_COUNT"
        private const val KEY_USER_COMPANIES_AVAILABLE = "KEY_USER_COMPANIES_AVAILABLE"
        private const val KEY_USER_EMAIL = "USER_EMAIL"
        private const val KEY_USER_IS_EMPLOYEE = "KEY_USER_IS_EMPLOYEE"
        private const val KEY_USER_LASTNAME = "USER_LASTNAME"
        private const val KEY_USER_LOYALTY = "KEY_USER_LOYALTY"
        private const val KEY_USER_NAME = "USER_NAME"
        private const val KEY_USER_PHONE = "USER_PHONE"
        private const val KEY_USER_SECOND_NAME = "USER_SECOND_NAME"
        /**
         * Shared by initPreferences and the delete in checkIntegrity, which must name the same
         * file.
         */
        private const val ENCRYPTED_SHARED_PREFS_NAME = "encrypted_prefs"
    }
}
