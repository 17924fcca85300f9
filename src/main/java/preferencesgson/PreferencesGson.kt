/*
 * Replaces the Gson that Preferences uses for its stored objects.
 */
package preferencesgson

import com.google.gson.Gson
import preferences.Preferences

/** Gives [Preferences] the Gson that serialises its stored objects. */
fun Preferences.setGson(gson: Gson) {
    this.gson = gson
}
