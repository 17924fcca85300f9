package y90

/**
 * The remote values read at one moment, by key; a key missing from the snapshot reads as the
 * field's or flag's default.
 */
class RemoteConfigSnapshot(
    private val debugTexts: Map<String, String>,
    private val flags: Map<String, Boolean>,
) {
    fun debugText(field: DebugTextField): String = debugTexts[field.key] ?: field.defaultValue

    fun isEnabled(flag: FeatureFlag): Boolean = flags[flag.key] ?: flag.defaultValue
}
