/*
 * Shows a looping Lottie loader, 88dp square, centered in all available space.
 */
package ru.ixvaza.app.presentation.cities.suggest.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ru.ixvaza.app.R

@Composable
fun CitySuggestLoader() {
    // The composition loads asynchronously from the raw resource, and composition.value stays null
    // until it is ready, so nothing is drawn before then.
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.loader_animation),
    )
    // IterateForever keeps progress cycling from 0 to 1 while this composable stays in the
    // composition.
    val progress = animateLottieCompositionAsState(
        composition = composition.value,
        iterations = LottieConstants.IterateForever,
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Progress is passed as a lambda, so only drawing reads the animated value and the
        // composable does not recompose on every frame.
        LottieAnimation(
            composition = composition.value,
            progress = { progress.value },
            modifier = Modifier.size(88.dp),
        )
    }
}
