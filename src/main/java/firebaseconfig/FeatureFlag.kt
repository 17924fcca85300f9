/*
 * Describes one remote on/off parameter for the config readers.
 */
package firebaseconfig

/** A remote-config flag: its parameter name and the value used when none is known. */
interface FeatureFlag {
    val key: String
    val defaultValue: Boolean
}
