/*
 * Delegates a property to shared preferences without caching. Each read calls getter on the
 * preferences and each write calls setter, so every read sees the stored value.
 */
package preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [preferences]: every read goes through [getter], every write through [setter].
 */
class PreferenceProperty<T>(
    private val preferences: SharedPreferences,
    private val getter: (SharedPreferences) -> T,
    private val setter: (SharedPreferences, T) -> Unit,
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getter(preferences)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = setter(preferences, value)
}
