/*
 * Holds two fixed composable lambdas meant to serve as lazy list items, each taking 24 dp of
 * vertical space.
 */
package ru.ixvaza.profile.profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

@Suppress("ClassName")
internal object ComposableSingletonsProfileScreenKt {

    /**
     * Empty 24 dp gap that draws nothing, so whatever lies behind the list shows through.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }

    /**
     * Full-width 24 dp band filled with the theme's secondary background, unlike the transparent
     * spacer above; the colour is read from AppTheme each time this is composed.
     */
    val boxLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 24.dp)
                .background(color = AppTheme.colors.backgroundSecondary)
        )
    }
}
