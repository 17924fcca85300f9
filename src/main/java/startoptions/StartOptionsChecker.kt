/*
 * Presence of the start_options key is enough; its value is never read.
 */
package startoptions

import androidx.lifecycle.SavedStateHandle

/** Whether a screen was opened with start options (the "start_options" argument). */
internal object StartOptionsChecker {
    fun hasStartOptions(handle: SavedStateHandle): Boolean = handle.contains("start_options")
}
