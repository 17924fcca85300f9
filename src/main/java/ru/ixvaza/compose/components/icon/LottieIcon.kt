/*
 * Shows a 24dp clickable Lottie icon whose frame follows the caller's playing flag. A local click
 * flag is combined with that flag in an effect that reruns when either changes: the animation
 * plays only when both are true, and otherwise the icon snaps to its last frame (playing) or first
 * frame (not playing).
 */
package ru.ixvaza.compose.components.icon

import androidx.annotation.RawRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
public fun LottieIcon(
    modifier: Modifier = Modifier,
    playing: Boolean,
    @RawRes
    resId: Int,
    onClick: () -> Unit
) {
    // Starts false, so an icon first shown with playing already true snaps to the end instead of
    // animating.
    var isPlaying: Boolean by remember {
        mutableStateOf(false)
    }
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(resId)
    )
    val progressLottie = rememberLottieAnimatable()
    // Example: a click while playing is false sets isPlaying true; once the parent passes playing
    // true, both keys are true and the animation runs.
    LaunchedEffect(key1 = playing, key2 = isPlaying) {
        if (isPlaying && playing) {
            progressLottie.animate(composition = composition)
        } else {
            // A click while playing is true sets isPlaying false, so switching off jumps straight
            // to frame 0.
            progressLottie.snapTo(progress = if (playing) 1f else 0f, composition = composition)
        }
    }
    val interactionSource = remember { MutableInteractionSource() }
    // Passing null indication means no press feedback is drawn.
    val iconModifier = modifier
        .size(24.dp)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                isPlaying = !playing
                onClick()
            }
        )
    // The progress lambda lets the animatable's frame drive the drawing.
    LottieAnimation(
        composition = composition,
        progress = { progressLottie.progress },
        modifier = iconModifier
    )
}
