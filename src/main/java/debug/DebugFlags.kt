/*
 * Returns a constant false, so code guarded by this check never runs.
 */
package debug

/** The SDK's debug switches: off in this build. */
internal object DebugFlags {
    fun isDebugEnabled(): Boolean = false
}
