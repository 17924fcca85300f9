/*
 * Shows one brand logo as a 48dp rounded square, loaded asynchronously from the given URL, and
 * reports taps through onClick with a ripple. While the image loads, after it loads and when
 * loading fails, SubcomposeAsyncImage draws the matching slot composable taken from BrandKt.
 */
@file:JvmName("BrandTileKt")

package ru.ixvaza.app.presentation.catalog.subsection.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import ru.ixvaza.compose.components.utils.imagePainter

@Composable
internal fun Brand(
    modifier: Modifier,
    url: String,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; clickable uses it to track presses for
    // the ripple.
    val interactionSource = remember { MutableInteractionSource() }

    SubcomposeAsyncImage(
        model = imagePainter(url),
        contentDescription = "brand",
        modifier = modifier
            .size(48.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(),
                onClick = onClick
            ),
        loading = BrandKt.shimmerPlaceholder,
        success = BrandKt.brandImage,
        error = BrandKt.backgroundPlaceholder
    )
}
