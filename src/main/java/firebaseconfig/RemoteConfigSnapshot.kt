/*
 * Answers flag and text lookups from maps captured once, without calling Firebase again.
 */
package firebaseconfig

/** The remote-config values read at one moment, by parameter name; a missing name reads as its default. */
class RemoteConfigSnapshot(
    private val debugTexts: Map<String, String>,
    private val flags: Map<String, Boolean>,
) {
    fun debugText(field: DebugTextField): String = debugTexts[field.key] ?: field.defaultValue

    /**
     * A key stored as false stays false; only a key absent from the map falls back to the default.
     */
    fun isEnabled(flag: FeatureFlag): Boolean = flags[flag.key] ?: flag.defaultValue
}
