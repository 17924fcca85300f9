/*
 * Shows a category image loaded from a URL and can bounce it vertically once. A coroutine moves a
 * remembered state through Start, Up, Down and Final on fixed delays. A transition turns each
 * state into a spring-animated vertical offset, which shifts the image's drawing layer. The
 * callback runs after the last step.
 */
package ru.ixvaza.innovationcenter.categories.views

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay

@Composable
fun AnimatedInnovationCategoryImage(
    imageUrl: String,
    animate: Boolean,
    animationFinished: () -> Unit
) {
    // The state is remembered so it survives recomposition. It begins at Start, whose offset is 0,
    // so the image stays at rest when animate is false.
    val animationState = remember { mutableStateOf(AnimationState.Start) }
    val transition = updateTransition(targetState = animationState.value, label = "ImageAnimation")

    // Every branch of the spec returns the same low-bouncy, very-low-stiffness spring, so all
    // steps animate alike. Negative offsets move the image up: Up lifts it 25dp, Down drops it
    // 15dp below rest, and Final returns it to 0.
    val offsetY by transition.animateDp(
        transitionSpec = {
            if (AnimationState.Start isTransitioningTo AnimationState.Up) {
                spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessVeryLow)
            } else if (AnimationState.Up isTransitioningTo AnimationState.Down) {
                spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessVeryLow)
            } else if (AnimationState.Down isTransitioningTo AnimationState.Final) {
                spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessVeryLow)
            } else {
                spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessVeryLow)
            }
        },
        label = "OffsetY"
    ) { state ->
        when (state) {
            AnimationState.Start -> 0.dp
            AnimationState.Up -> (-25).dp
            AnimationState.Down -> 15.dp
            AnimationState.Final -> 0.dp
        }
    }

    val density = LocalDensity.current

    // The constant key means the effect starts once per entry into composition. Changing animate
    // afterwards does not start it again.
    LaunchedEffect(true) {
        if (animate) {
            // The delays add up to 1000 ms before the callback. A new target may arrive before the
            // previous spring has settled.
            delay(500L)
            animationState.value = AnimationState.Up
            delay(200L)
            animationState.value = AnimationState.Down
            delay(200L)
            animationState.value = AnimationState.Final
            delay(100L)

            animationFinished()
        }
    }
    AsyncImage(
        model = imageUrl,
        contentDescription = "innovationCategory",
        modifier = Modifier
            .padding(
                horizontal = 16.dp,
                vertical = 0.dp
            )
            .size(112.dp)
            .graphicsLayer {
                // Only the layer is translated, so layout size and neighbours do not move.
                translationY = offsetY.toPx()
            },
        contentScale = ContentScale.Crop
    )
}
