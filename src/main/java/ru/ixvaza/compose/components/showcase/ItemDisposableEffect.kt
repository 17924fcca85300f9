/*
 * Removes the showcase target stored under key from the shared state when the owning effect is
 * disposed.
 */
package ru.ixvaza.compose.components.showcase

import androidx.compose.runtime.DisposableEffectResult

class ItemDisposableEffect(
    private val state: TPShowcaseState,
    private val key: String
) : DisposableEffectResult {
    override fun dispose() {
        state.removeTarget(key)
    }
}
