/*
 * Provides four composable lambdas, each drawing a full-width strip 16dp tall that is filled with
 * the theme background colour and clipped so exactly one corner is rounded with a 16dp radius. The
 * four differ only in which corner RoundedCornerShape rounds. Because they are vals of a singleton
 * object, each lambda is created once and shared by every caller.
 */
package ru.ixvaza.innovationcenter.listing

import a0.k_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

/**
 * The strip height equals the corner radius, so each curve spans the strip's full height. clip
 * comes before background, so the fill is painted inside the rounded shape; swapping the two would
 * paint a square strip.
 */
object ComposableSingletonsInnovationListingScreenKt {

    // 16dp full-width strip with a rounded top-start corner
    val topStartCornerItem: @Composable k_2.() -> Unit = {
        Box(
            Modifier
                .clip(RoundedCornerShape(topStart = 16.dp))
                .height(16.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.background)
        )
    }

    // 16dp full-width strip with a rounded top-end corner
    val topEndCornerItem: @Composable k_2.() -> Unit = {
        Box(
            Modifier
                .clip(RoundedCornerShape(topEnd = 16.dp))
                .height(16.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.background)
        )
    }

    // 16dp full-width strip with a rounded bottom-start corner
    val bottomStartCornerItem: @Composable k_2.() -> Unit = {
        Box(
            Modifier
                .clip(RoundedCornerShape(bottomStart = 16.dp))
                .height(16.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.background)
        )
    }

    // 16dp full-width strip with a rounded bottom-end corner
    val bottomEndCornerItem: @Composable k_2.() -> Unit = {
        Box(
            Modifier
                .clip(RoundedCornerShape(bottomEnd = 16.dp))
                .height(16.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.background)
        )
    }
}
