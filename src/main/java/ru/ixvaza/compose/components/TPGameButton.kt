/*
 * Builds game-screen padding from dimension resources and a 60 dp button that plays a Lottie
 * animation loaded from a URL on an endless loop. Clicks are gated by the remembered executeClick
 * flag. Accepting a click clears the flag, and a LaunchedEffect keyed on that flag sets it back to
 * true after 500 ms.
 */
package ru.ixvaza.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import resources.Dimens

/**
 * Only top and end come from resources, and start and bottom are left at PaddingValues' default of
 * 0.dp.
 */
@Composable
public fun GamePaddingValues(): PaddingValues =
    PaddingValues(
        top = dimensionResource(id = Dimens.gamePaddingTop),
        end = dimensionResource(id = Dimens.gamePaddingEnd)
    )

@Composable
public fun TPGameButton(
    modifier: Modifier = Modifier,
    animationUrl: String,
    onClick: () -> Unit
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(animationUrl))
    // Once the composition has loaded, progress runs from 0 to 1 and starts over forever.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever
    )

    // The flag starts false, so taps in the first 500 ms after the button enters composition are
    // dropped too.
    var executeClick by remember { mutableStateOf(false) }

    // Clicks are ignored until 500 ms have passed since the previous accepted click
    LaunchedEffect(executeClick) {
        // The effect restarts on every change of the flag, but only a change to false schedules
        // re-arming, so a change to true ends it at once.
        if (!executeClick) {
            delay(500)
            executeClick = true
        }
    }

    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
            .size(60.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    if (executeClick) {
                        // Clearing the flag before calling onClick restarts the effect. For
                        // example, a tap at 0 ms is accepted, taps at 200 ms and 450 ms are
                        // ignored, and taps are accepted again from about 500 ms.
                        executeClick = false
                        onClick()
                    }
                }
            )
    )
}
