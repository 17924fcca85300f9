/*
 * Shows a 24dp tappable icon for the given preview size. The icon's vector drawable comes from
 * iconRes(). The caller holds the size and decides what a tap does through previewSizeClicked.
 */
package ru.ixvaza.compose.components.productpreview

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import resources.Drawables

@Composable
fun PreviewSizeIcon(
    previewSize: PreviewSize,
    previewSizeClicked: () -> Unit
) {
    // Remembering the interaction source keeps it across recompositions, so the ripple's press
    // state survives.
    val interactionSource = remember { MutableInteractionSource() }
    // The unbounded ripple has an 18dp radius, which gives a 36dp circle that reaches past the
    // 24dp icon.
    Image(
        imageVector = ImageVector.vectorResource(previewSize.iconRes()),
        contentDescription = "",
        modifier = Modifier
            .size(24.dp)
            .clickable(
                indication = ripple(bounded = false, radius = 18.dp),
                interactionSource = interactionSource,
                onClick = previewSizeClicked,
            )
    )
}

/**
 * Each size has its own drawable, and the when lists every PreviewSize value.
 */
@DrawableRes
fun PreviewSize.iconRes(): Int {
    return when (this) {
        PreviewSize.M -> Drawables.previewSizeM
        PreviewSize.L -> Drawables.previewSizeL
        PreviewSize.XL -> Drawables.previewSizeXl
    }
}
