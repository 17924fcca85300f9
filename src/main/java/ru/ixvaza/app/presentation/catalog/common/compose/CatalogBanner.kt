/*
 * Draws a painter as an image clipped to 16dp rounded corners and makes it clickable with a
 * ripple.
 */
package ru.ixvaza.app.presentation.catalog.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

@Composable
fun CatalogBanner(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentScale: ContentScale = ContentScale.Fit,
    onClick: () -> Unit
) {
    // The interaction source is remembered, so the ripple's press state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // The caller's modifier comes before the clip, so size and shimmer effects from the caller are
    // not clipped. The null contentDescription marks the image as decorative for accessibility.
    Image(
        painter,
        contentDescription = null,
        modifier = modifier.then(
            Modifier
                .clip(RoundedCornerShape(16.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(),
                    onClick = onClick
                )
        ),
        contentScale = contentScale
    )
}
