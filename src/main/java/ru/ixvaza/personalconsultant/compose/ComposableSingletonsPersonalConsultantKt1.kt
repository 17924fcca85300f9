/*
 * Defines the loading slot that is shown while Coil is still fetching the consultant image.
 */
package ru.ixvaza.personalconsultant.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import ru.ixvaza.compose.components.shimmer.shimmerEffect

/**
 * Fills the whole slot and clips it to a circle before applying shimmerEffect, so the shimmer
 * stays inside the same round outline that the loaded image uses later.
 */
internal val shimmerPlaceholderContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape)
            .shimmerEffect()
    )
}
