/*
 * Turns one preference key into a cold Flow. Each collection first sends the current value, then a
 * change listener sends it again whenever that key changes or the preferences are cleared. Ending
 * collection removes the listener.
 */
package ru.ixvaza.storage.preferencesdelegate

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferencesFlowDelegate<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val getter: (SharedPreferences) -> T,
) : ReadOnlyProperty<Any?, Flow<T>> {

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): Flow<T> = callbackFlow {
        send(getter(preferences))

        val listener =
            SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, changedKey ->
                // A null key is reported when the preferences are cleared.
                when (changedKey) {
                    // trySend is used because the listener callback cannot suspend, and its result
                    // is ignored.
                    null -> trySend(getter(sharedPreferences))
                    key -> trySend(getter(sharedPreferences))
                }
            }

        preferences.registerOnSharedPreferenceChangeListener(listener)

        // Keeps the producer running until the collector cancels, then unregisters the listener so
        // it does not outlive the flow.
        awaitClose {
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
