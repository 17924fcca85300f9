/*
 * Describes one remote text parameter for the config readers.
 */
package firebaseconfig

/** A remote-config text parameter: its name and the value used when none is known. */
interface DebugTextField {
    val key: String
    val defaultValue: String
}
