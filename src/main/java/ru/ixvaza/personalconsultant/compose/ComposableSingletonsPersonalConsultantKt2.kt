/*
 * Defines the success slot, which draws the painter that Coil has already resolved.
 */
package ru.ixvaza.personalconsultant.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Takes the painter from the Success state passed as it, and clips the full-size image to a circle
 * so it matches the shape of the shimmer placeholder.
 */
internal val imageContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = {
    Image(
        painter = it.painter,
        contentDescription = "personal_consultant",
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape)
    )
}
