/*
 * Keeps app settings and cached objects in one private SharedPreferences file and exposes them as
 * typed properties and functions. The constructor opens the file and then pulls leftover values
 * out of MigratedPreferences, so reads see migrated data from the first call. Primitives are read
 * and written directly or through the preferencesdelegate helpers. Objects are stored as Gson JSON
 * strings and parsed again on every read, with no in-memory cache. Setters that call commit()
 * block until the write reaches disk, while the edit { } lambdas apply in the background; both
 * update the in-memory map at once.
 */
package ru.ixvaza.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import ru.ixvaza.storage.data.CommonEventParams
import ru.ixvaza.storage.data.Location
import ru.ixvaza.storage.data.LocationProguardHack
import ru.ixvaza.storage.data.Region
import ru.ixvaza.storage.data.RegistrationData
import ru.ixvaza.storage.data.SubdomainModel
import ru.ixvaza.storage.data.UserLocation
import ru.ixvaza.storage.data.reviews.ProductReviewSend
import ru.ixvaza.storage.model.DiscountCouponDeviceIdStatus
import ru.ixvaza.storage.preferencesdelegate.boolean
import ru.ixvaza.storage.preferencesdelegate.int
import ru.ixvaza.storage.preferencesdelegate.intFlow
import ru.ixvaza.storage.preferencesdelegate.json
import ru.ixvaza.storage.preferencesdelegate.long
import ru.ixvaza.storage.preferencesdelegate.string
import firebaseconfig.DebugTextField
import firebaseconfig.FeatureFlag

class PreferencesStorage(
    context: Context,
    private val gson: Gson,
    migratedPreferences: MigratedPreferences,
) {

    /**
     * These strings are the stored keys, and several differ from their constant names. Changing a
     * value orphans whatever was already written under the old key.
     */
    companion object {
        private const val FILE_NAME = "pref_file"

        private const val SUBDOMAIN_MODEL_PREF = "subdomainModel"
        private const val RG_PROFILE_PREF = "Profile"
        private const val RG_SETTINGS_PREF = "Settings"
        private const val MINDBOX_USER_UUID = "MINDBOX_USER_UUID"
        private const val HAS_REG_GEO_INTERACTED_PREF = "hasRegGeoInteracted"
        private const val HAS_REG_NOT_INTERACTED_PREF = "hasRegNotificationInteracted"
        private const val OTP_PHONE_REQUESTED_DATA = "OTP_PHONE_REQUESTED_DATA"
        private const val USER_SAVED_LOCATION = "USER_SAVED_LOCATION"
        private const val SLIDER_WAS_OPENED_DATE_TIME = "INNOVATION_SLIDER_WAS_OPENED_DATE_TIME"
        private const val SLIDER_ONBOARDING_SHOWN = "INNOVATION_SLIDER_ONBOARDING_SHOWN"
        private const val DISCOUNT_COUPON_DEVICE_ID_STATUS = "DISCOUNT_COUPON_DEVICE_ID_STATUS"
        private const val CLOSE_DISCOUNT_COUPON = "promo500BonusesIsClosed"
        private const val AEROFLOT_BONUS_NUMBER = "AEROFLOT_BONUS_NUMBER"
        private const val THIRTY_DAY_RATE_SHOWN = "THIRTY_DAY_RATE_SHOWN"
        private const val FIFTEEN_DAY_RATE_SHOWN = "FIFTEEN_DAY_RATE_SHOWN"
        private const val TOKEN_UPDATED_TIME = "tokenUpdatedTime"
        private const val DISCOUNT_COUPON_HIDE_COUNT = "DISCOUNT_COUPON_HIDE_COUNT"
        private const val DISCOUNT_COUPON_CLOSING_TIMESTAMP = "DISCOUNT_COUPON_CLOSING_TIMESTAMP"
        private const val FIVE_DAY_RATE_SHOW_TIME = "FIVE_DAY_RATE_SHOW_TIME"
        private const val LIKED_COMMENT_SET = "LIKED_COMMENT_SET"
    }

    /**
     * Used only as the read fallback for mindboxUserUuid and never written back by that getter. It
     * stays the same for the life of this instance, but a new process gets a new value unless the
     * setter has stored one.
     */
    private val defaultMindboxId: String by lazy { UUID.randomUUID().toString() }

    private val preferences: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    init {
        // Runs in the constructor, so every getter below already sees values copied from
        // MigratedPreferences; preferences must be assigned before this block, which the declaration
        // order above guarantees.
        migrate(migratedPreferences = migratedPreferences)
    }

    /**
     * Each item is copied only when this file lacks it and the old store has it, and the old copy
     * is then cleared. Later constructions therefore find nothing to move, and never overwrite
     * newer values here. The two flags only ever move as true.
     */
    private fun migrate(migratedPreferences: MigratedPreferences) {
        val value = migratedPreferences.subdomainModel
        if (getSubdomainModel() == null && value != null) {
            saveSubdomainModel(value)
            migratedPreferences.subdomainModel = null
        }
        val location = migratedPreferences.userLocation
        if (getLastLocation() == null && location != null) {
            saveLastLocation(location)
            migratedPreferences.userLocation = null
        }
        if (!isRegGeoInteracted && migratedPreferences.isRegGeoInteracted) {
            isRegGeoInteracted = true
            migratedPreferences.isRegGeoInteracted = false
        }
        if (!isRegNotificationInteracted && migratedPreferences.isRegNotificationInteracted) {
            isRegNotificationInteracted = true
            migratedPreferences.isRegNotificationInteracted = false
        }
        // These two keys are removed from the old store on every construction, whether or not
        // anything else was migrated.
        migratedPreferences.remove(RG_PROFILE_PREF)
        migratedPreferences.remove(RG_SETTINGS_PREF)
    }

    // Если в JSON нет полных имён полей, он сохранён в старом формате LocationProguardHack
    private fun parseLocation(json: String?): Location? {
        json?.let {
            // This is a plain substring test on the whole JSON text, so a value containing one of
            // these words also counts. For example, {"id":1,"name":"x","region":{}} parses
            // directly as Location.
            return if (json.contains("id") &&
                json.contains("name") &&
                json.contains("region")
            ) {
                gson.fromJson(json, Location::class.java)
            } else {
                // Gson returns null here for JSON such as "null", which contains none of the three
                // words and so lands in this branch. The short fields are passed in order to
                // Location's and Region's constructors.
                val hack = gson.fromJson(json, LocationProguardHack::class.java) ?: return null
                Location(
                    hack.a,
                    hack.b,
                    hack.c?.let {
                        Region(
                            it.a,
                            it.b,
                        )
                    },
                    hack.d,
                )
            }
        }
        // Reached only when json is null; a stored JSON "null" string goes through the branches
        // above and reads as null too.
        return null
    }

    /**
     * A missing key and a stored null both come back as an empty string.
     */
    fun getStringOrEmpty(key: String): String = preferences.getString(key, "") ?: ""

    /**
     * Gson returns null for a missing key, so absent, and saved-as-null, both read as null.
     */
    fun getSubdomainModel(): SubdomainModel? =
        gson.fromJson(preferences.getString(SUBDOMAIN_MODEL_PREF, null), SubdomainModel::class.java)

    var thirtyDayRateShown: Long
        get() = preferences.getLong(THIRTY_DAY_RATE_SHOWN, 0L)
        set(value) {
            // commit() writes synchronously, so calling this setter on the main thread waits for
            // disk I/O.
            preferences.edit()
                .putLong(THIRTY_DAY_RATE_SHOWN, value)
                .commit()
        }

    var fifteenDayRateShown: Long
        get() = preferences.getLong(FIFTEEN_DAY_RATE_SHOWN, 0L)
        set(value) {
            preferences.edit()
                .putLong(FIFTEEN_DAY_RATE_SHOWN, value)
                .commit()
        }

    fun remove(key: String) {
        preferences.edit { remove(key) }
    }

    var tokenUpdatedTime: Long
        get() = preferences.getLong(TOKEN_UPDATED_TIME, 0L)
        set(value) {
            preferences.edit()
                .putLong(TOKEN_UPDATED_TIME, value)
                .commit()
        }

    /**
     * Goes through parseLocation, so both the full-name JSON written by saveUserSavedLocation and
     * the short-field layout are accepted.
     */
    val userSavedLocation: Location?
        get() = parseLocation(json = preferences.getString(USER_SAVED_LOCATION, null))

    var discountCouponIsClosed: Boolean by preferences.boolean(
        key = CLOSE_DISCOUNT_COUPON,
        default = false,
    )

    var discountCouponClosingTimestamp: Long by preferences.long(
        key = DISCOUNT_COUPON_CLOSING_TIMESTAMP,
        default = 0L,
    )

    var discountCouponHideCount: Int by preferences.int(
        key = DISCOUNT_COUPON_HIDE_COUNT,
        default = 0,
    )

    /**
     * Reads the same key as discountCouponHideCount, so writes through that property are what this
     * flow is built on.
     */
    val discountCouponHideCountFlow: Flow<Int> by preferences.intFlow(
        key = DISCOUNT_COUPON_HIDE_COUNT,
    ) { 0 }

    var discountCouponDeviceIdStatus: DiscountCouponDeviceIdStatus? by preferences.json(
        key = DISCOUNT_COUPON_DEVICE_ID_STATUS,
        fromJson = {
            runCatching {
                gson.fromJson(it, DiscountCouponDeviceIdStatus::class.java)
            }.getOrNull()
        },
        toJson = {
            runCatching {
                gson.toJson(it)
            }.getOrNull()
        },
    )

    var userDiscountCouponStatus: String by preferences.string(
        "DISCOUNT_COUPON_USER_STATUS",
        defaultValue = "",
    )

    var aeroflotBonusNumber: String by preferences.string(
        key = AEROFLOT_BONUS_NUMBER,
        defaultValue = "",
    )

    var innovationSliderWasOpenedDatetime: Long by preferences.long(
        key = SLIDER_WAS_OPENED_DATE_TIME,
        default = 0L,
    )

    var innovationSliderOnboardingShown: Boolean by preferences.boolean(
        key = SLIDER_ONBOARDING_SHOWN,
        default = false,
    )

    var swipeForVIPServiceHasViewed: Boolean by preferences.boolean(
        key = "swipeForVIPServiceHasViewed",
    )

    var swipeForGiftHasViewed: Boolean by preferences.boolean(
        key = "swipeForGiftHasViewed",
    )

    /**
     * The stored key has no trailing "s", unlike the property name. Default true means a device
     * that has never written it reads as true.
     */
    var shouldOpenLocationSettings: Boolean by preferences.boolean(
        key = "shouldOpenLocationSetting",
        default = true,
    )

    /**
     * Flags share this file with everything else, keyed by FeatureFlag.key. An unset flag yields
     * FeatureFlag.defaultValue.
     */
    fun getFlag(key: FeatureFlag): Boolean {
        return preferences.getBoolean(key.key, key.defaultValue)
    }

    var isFirstAppLaunch: Boolean
        get() = preferences.getBoolean("isFirstAppLaunch", true)
        set(value) {
            preferences.edit()
                .putBoolean("isFirstAppLaunch", value)
                .commit()
        }

    var isSberOnlyModeActive: Boolean
        get() {
            // The expiry check comes first. With the default expiry of 0, any current time is
            // later, so this reads false even if the flag was stored as true. For example, with an
            // expiry of 1000 and now at 1500, it returns false.
            val currentTime = System.currentTimeMillis()
            if (currentTime > sberOnlyModeExpiresAt) {
                return false
            }
            return preferences.getBoolean("isSberOnlyModeActive", false)
        }
        set(value) {
            preferences.edit()
                .putBoolean("isSberOnlyModeActive", value)
                .commit()
        }

    var sberOnlyModeExpiresAt: Long
        get() = preferences.getLong("isSberOnlyModeActiveExpiresAt", 0L)
        set(value) {
            preferences.edit()
                .putLong("isSberOnlyModeActiveExpiresAt", value)
                .commit()
        }

    fun saveProductReview(busketReview: ProductReviewSend) {
        preferences.edit {
            // The key is the prefix plus getArticle(). getProductReview and removeProductReview
            // must be given that same article string; for example, "123" maps to
            // PRODUCT_FEEDBACK_ARTICLE123.
            putString("PRODUCT_FEEDBACK_ARTICLE" + busketReview.getArticle(), gson.toJson(busketReview))
        }
    }

    fun putString(key: String, value: String) {
        preferences.edit {
            putString(key, value)
        }
    }

    fun saveAppsFlyerParams(navParams: CommonEventParams?) {
        // Passing null stores the JSON text "null", which appsFlyerParams reads back as null.
        preferences.edit { putString("APPSFLYER_PARAMS", gson.toJson(navParams)) }
    }

    val appsFlyerParams: CommonEventParams?
        get() = gson.fromJson(
            preferences.getString("APPSFLYER_PARAMS", null),
            CommonEventParams::class.java
        )

    fun putField(field: DebugTextField, value: String) {
        preferences.edit().putString(field.key, value).commit()
    }

    fun setFlag(key: FeatureFlag, value: Boolean) {
        preferences.edit().putBoolean(key.key, value).commit()
    }

    var firstAppStartTime: Long
        get() = preferences.getLong("FIRST_APP_START_TIME", 0L)
        set(value) {
            preferences.edit().putLong("FIRST_APP_START_TIME", value).commit()
        }

    var vpnDialogShowTime: Long
        get() = preferences.getLong("vpnDialogShowTime", 0L)
        set(value) {
            preferences.edit().putLong("vpnDialogShowTime", value).commit()
        }

    var updateDialogShowTime: Long
        get() = preferences.getLong("updateDialogShowTime", 0L)
        set(value) {
            preferences.edit().putLong("updateDialogShowTime", value).commit()
        }

    fun removeProductReview(article: String) {
        preferences.edit().remove("PRODUCT_FEEDBACK_ARTICLE$article").commit()
    }

    var fiveDayRateShowTime: Long
        get() = preferences.getLong(FIVE_DAY_RATE_SHOW_TIME, 0L)
        set(value) {
            preferences.edit().putLong(FIVE_DAY_RATE_SHOW_TIME, value).commit()
        }

    fun getField(field: DebugTextField): String {
        // The field's own default applies when the key is absent. The empty string is used only if
        // getString still yields null.
        return preferences.getString(field.key, field.defaultValue) ?: ""
    }

    var isRegGeoInteracted: Boolean
        get() = preferences.getBoolean(HAS_REG_GEO_INTERACTED_PREF, false)
        set(value) = preferences.edit {
            putBoolean(HAS_REG_GEO_INTERACTED_PREF, value)
        }

    var isRegNotificationInteracted: Boolean
        get() = preferences.getBoolean(HAS_REG_NOT_INTERACTED_PREF, false)
        set(value) = preferences.edit {
            putBoolean(HAS_REG_NOT_INTERACTED_PREF, value)
        }

    var mindboxUserUuid: String
        get() = preferences.getString(MINDBOX_USER_UUID, defaultMindboxId) ?: defaultMindboxId
        set(value) {
            preferences.edit()
                .putString(MINDBOX_USER_UUID, value)
                .commit()
        }

    var likedCommentSet: Set<String>
        get() = preferences.getStringSet(LIKED_COMMENT_SET, mutableSetOf()) ?: mutableSetOf()
        set(value) {
            preferences.edit().putStringSet(LIKED_COMMENT_SET, value).commit()
        }

    /**
     * preferences для запоминания показывали ли уже попап о включении уведомлений
     */
    var notificationPermissionShown: Boolean
        get() = preferences.getBoolean("NOTIFICATION_PERMISSION_SHOWN", !isFirstAppLaunch)
        set(value) {
            preferences.edit()
                .putBoolean("NOTIFICATION_PERMISSION_SHOWN", value)
                .commit()
        }

    fun saveOtpPhoneRequestedData(data: RegistrationData?) {
        preferences.edit {
            // A null argument is written as the text "null" rather than removing the key.
            putString(OTP_PHONE_REQUESTED_DATA, gson.toJson(data))
        }
    }

    val otpPhoneRequestedData: RegistrationData?
        get() = gson.fromJson(
            preferences.getString(OTP_PHONE_REQUESTED_DATA, null),
            RegistrationData::class.java
        )

    fun saveSubdomainModel(subdomainModel: SubdomainModel?) {
        // Writes with apply, so a read right after sees the new value in memory even before it
        // reaches disk.
        preferences.edit { putString(SUBDOMAIN_MODEL_PREF, gson.toJson(subdomainModel)) }
    }

    fun saveLastLocation(userLocation: UserLocation?) {
        preferences.edit {
            // The key is an inline literal, and getLastLocation must use the same string.
            putString("lastLocation", gson.toJson(userLocation))
        }
    }

    fun getLastLocation(): UserLocation? {
        return gson.fromJson(
            preferences.getString("lastLocation", null),
            UserLocation::class.java
        )
    }

    fun saveUserSavedLocation(location: Location?) {
        // Gson writes the full field names here, so the value parses through the direct branch of
        // parseLocation.
        preferences.edit { putString(USER_SAVED_LOCATION, gson.toJson(location)) }
    }

    fun getProductReview(article: String): ProductReviewSend? =
        gson.fromJson(
            preferences.getString("PRODUCT_FEEDBACK_ARTICLE" + article, null),
            ProductReviewSend::class.java
        )
}
