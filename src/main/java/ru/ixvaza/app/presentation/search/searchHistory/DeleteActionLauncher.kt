/*
 * Turns the delete animation into a plain click callback. Each invoke launches a coroutine in the
 * given scope that moves offsetX to -1000, fades alpha to 0, then calls onDelete.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteActionLauncher(
    private val scope: CoroutineScope,
    private val offsetX: Animatable<Float, *>,
    private val alpha: Animatable<Float, *>,
    private val onDelete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            runDeleteActionAnimation(
                offsetX = offsetX,
                alpha = alpha,
                onDelete = onDelete
            )
        }
    }
}
