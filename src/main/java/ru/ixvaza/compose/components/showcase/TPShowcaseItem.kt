/*
 * Wraps content in a Box that reports its root-relative bounds to the showcase state under key, so
 * the overlay can cut a hole around it.
 */
package ru.ixvaza.compose.components.showcase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned

@Composable
fun TPShowcaseItem(
    modifier: Modifier = Modifier,
    key: String,
    showCaseState: TPShowcaseState,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier.onGloballyPositioned { coordinates ->
            val bounds = coordinates.boundsInRoot()
            // This runs whenever the item's global position may have changed, so the state gets
            // fresh bounds.
            showCaseState.addTarget(ShowcaseTarget(key, bounds))
        }
    ) {
        content()
    }

    // Because the effect is keyed on key, a key change or leaving composition removes the old
    // key's target.
    DisposableEffect(key) {
        ItemDisposableEffect(showCaseState, key)
    }
}
