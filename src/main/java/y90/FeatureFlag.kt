package y90

/** A remote on/off flag: its remote parameter name and the value used when none is fetched. */
interface FeatureFlag {
    val key: String
    val defaultValue: Boolean
}
