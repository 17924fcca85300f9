/*
 * Shows a Lottie animation from a raw resource, centered in a box and looping endlessly while it
 * is on screen.
 */
package ru.ixvaza.compose.components.loader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import resources.R

@Composable
fun LogoLoading(
    modifier: Modifier = Modifier,
    size: Dp = 88.dp
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The composition is loaded asynchronously and stays null until the resource is parsed.
        // Until then, nothing is drawn.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.logo_loading))
        // IterateForever keeps the progress cycling from start to end for as long as this
        // composable stays in the composition.
        val progress by animateLottieCompositionAsState(
            composition = composition,
            iterations = LottieConstants.IterateForever
        )
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier.size(size)
        )
    }
}
