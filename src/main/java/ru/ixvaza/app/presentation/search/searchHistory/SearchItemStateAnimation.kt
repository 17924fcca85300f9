package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

// Slides the item out, fades it away, then reports the deletion.
internal suspend fun runSearchItemStateAnimation(
    offsetX: Animatable<Float, *>,
    alpha: Animatable<Float, *>,
    onDelete: () -> Unit,
) {
    // Moves 1000 to the left, then fades over 200ms; the two steps run one after the other.
    offsetX.animateTo(-1000f, tween(300))
    alpha.animateTo(0f, tween(200))
    // Called only once both animations have finished without being cancelled.
    onDelete.invoke()
}
