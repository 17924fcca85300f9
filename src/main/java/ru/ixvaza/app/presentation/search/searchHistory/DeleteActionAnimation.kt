package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

// Slides the item out, fades it away, then reports the deletion.
internal suspend fun runDeleteActionAnimation(
    offsetX: Animatable<Float, *>,
    alpha: Animatable<Float, *>,
    onDelete: () -> Unit,
) {
    // Runs in sequence: the slide to -1000 finishes first, then the 200ms fade starts.
    offsetX.animateTo(-1000f, tween(300))
    alpha.animateTo(0f, tween(200))
    // Called only after both animations complete; if the coroutine is cancelled, it is never
    // reached.
    onDelete()
}
