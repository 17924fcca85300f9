/*
 * Shows a looping Lottie progress animation, either on its own or inside a full-screen overlay
 * that blocks touches. TPFullscreenProgressBar nests two Boxes: the outer one fills the screen
 * with the overlay colour and absorbs clicks, and the inner rounded card centres
 * ProgressAnimation. Both colours default to theme values.
 */
package ru.ixvaza.compose.components.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import resources.RawResources
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun ProgressAnimation() {
    // The composition loads asynchronously, so its value is null and nothing is drawn until the
    // raw resource is parsed.
    val preloaderLottieComposition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(RawResources.progressAnimation))
    // IterateForever keeps looping for as long as this composable stays in composition.
    LottieAnimation(
        composition = preloaderLottieComposition.value,
        modifier = Modifier.size(72.dp),
        iterations = LottieConstants.IterateForever,
    )
}

@Composable
fun TPFullscreenProgressBar(
    backgroundColor: Color = AppTheme.colors.overlay,
    progressBackgroundColor: Color = AppTheme.colors.surface,
) {
    // This is remembered so the same source survives recomposition, and the null indication passed
    // with it means tapping the overlay shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            // Swallows clicks so the content underneath can't be interacted with
            .clickable(interactionSource, null) {},
        contentAlignment = Alignment.Center,
    ) {
        // A 120dp card around the 72dp animation leaves (120 - 72) / 2 = 24dp of padding on each
        // side.
        Box(
            modifier = Modifier
                .size(120.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(progressBackgroundColor),
            contentAlignment = Alignment.Center,
        ) {
            ProgressAnimation()
        }
    }
}
