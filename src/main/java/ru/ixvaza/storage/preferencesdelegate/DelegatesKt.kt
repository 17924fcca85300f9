/*
 * Extension builders that bind one SharedPreferences key to a property delegate. The scalar and
 * JSON builders pair a getter that reads the key with a setter that writes it through edit,
 * returning a PreferenceProperty. The flow builders only supply a getter to
 * PreferencesFlowDelegate, which reruns it whenever the key changes, so those properties are
 * read-only streams.
 */
package ru.ixvaza.storage.preferencesdelegate

import android.content.SharedPreferences
import androidx.core.content.edit
import preference.PreferenceProperty

fun SharedPreferences.string(
    key: String,
    defaultValue: String,
): PreferenceProperty<String> {
    return PreferenceProperty(
        preferences = this,
        getter = { prefs -> prefs.getString(key, defaultValue) ?: defaultValue },
        setter = { prefs, value ->
            prefs.edit { putString(key, value) }
        },
    )
}

fun SharedPreferences.stringFlow(
    key: String,
    defaultValue: () -> String = { "" },
): PreferencesFlowDelegate<String> {
    return PreferencesFlowDelegate(
        preferences = this,
        key = key,
        getter = { prefs -> prefs.getString(key, defaultValue()) ?: defaultValue() },
    )
}

fun SharedPreferences.boolean(
    key: String,
    default: Boolean = false,
): PreferenceProperty<Boolean> {
    return PreferenceProperty(
        preferences = this,
        getter = { prefs -> prefs.getBoolean(key, default) },
        setter = { prefs, value ->
            prefs.edit { putBoolean(key, value) }
        },
    )
}

fun SharedPreferences.long(
    key: String,
    default: Long,
): PreferenceProperty<Long> {
    return PreferenceProperty(
        preferences = this,
        getter = { prefs -> prefs.getLong(key, default) },
        setter = { prefs, value ->
            prefs.edit { putLong(key, value) }
        },
    )
}

fun SharedPreferences.int(
    key: String,
    default: Int,
): PreferenceProperty<Int> {
    return PreferenceProperty(
        preferences = this,
        getter = { prefs -> prefs.getInt(key, default) },
        setter = { prefs, value ->
            prefs.edit { putInt(key, value) }
        },
    )
}

fun SharedPreferences.intFlow(
    key: String,
    defaultValue: () -> Int,
): PreferencesFlowDelegate<Int> {
    return PreferencesFlowDelegate(
        preferences = this,
        key = key,
        getter = { prefs -> prefs.getInt(key, defaultValue()) },
    )
}

fun <T> SharedPreferences.json(
    key: String,
    fromJson: (String) -> T?,
    toJson: (T) -> String?,
): PreferenceProperty<T?> {
    return PreferenceProperty(
        preferences = this,
        getter = { prefs ->
            val json = prefs.getString(key, null)
            json?.let(fromJson)
        },
        setter = { prefs, value ->
            val json = value?.let(toJson)
            prefs.edit { putString(key, json) }
        },
    )
}

fun <T> SharedPreferences.listFlow(
    key: String,
    defaultValue: List<T>,
    deserializer: (String) -> List<T>?,
): PreferencesFlowDelegate<List<T>> {
    // A missing key, a deserializer returning null, or a deserializer throwing (for example on
    // malformed JSON) all give defaultValue, so a bad stored value never escapes from the change
    // listener.
    fun readList(prefs: SharedPreferences): List<T> {
        return try {
            prefs
                .getString(key, null)
                ?.let { json -> deserializer(json) }
                ?: defaultValue
        } catch (_: Exception) {
            defaultValue
        }
    }

    return PreferencesFlowDelegate(
        preferences = this,
        key = key,
        getter = { prefs -> readList(prefs) },
    )
}
