/*
 * Draws two 56dp circular gift avatars, a placeholder gift glyph and a loaded image, each with an
 * optional outer ring. With bordered set, the ring is drawn on the full 56dp bounds, a 2dp gap
 * follows, and the filled circle sits inside it. The inner padding is reduced by that gap, so the
 * content keeps the same size with or without the ring.
 */
package ru.ixvaza.cart.bottomsheet.gifts.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import resources.R
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors

@Composable
fun GiftEmptyIcon(modifier: Modifier = Modifier, bordered: Boolean) {
    // The caller's modifier comes first and the size is then fixed at IconSize, so a size passed
    // by the caller is overridden.
    val boxSizeModifier = modifier.size(IconSize)

    // Worked numbers for bordered: 56dp outer, 1dp ring at the edge, 2dp gap, then a 52dp filled
    // circle with 10dp padding, giving 32dp content. Unbordered: a 56dp fill with 12dp padding,
    // also giving 32dp.
    val borderedModifier = if (bordered) {
        boxSizeModifier.border(
            width = BorderWidth,
            color = LocalTPColors.current.textSecondary,
            shape = CircleShape,
        )
            .padding(BorderPadding)
    } else boxSizeModifier

    Icon(
        imageVector = ImageVector.vectorResource(
            id = R.drawable.ic_gift
        ),
        contentDescription = null,
        modifier = borderedModifier
            .background(
                color = LocalTPColors.current.divider,
                shape = CircleShape,
            )
            .padding(
                if (bordered) 12.dp - BorderPadding
                else 12.dp
            ),
        tint = LocalTPColors.current.textPrimary,
    )
}

/**
 * Uses the same ring and padding layout as GiftEmptyIcon, but the content is an image loaded from
 * the image string over a background3 fill instead of a tinted glyph.
 */
@Composable
fun GiftImageIcon(modifier: Modifier = Modifier, image: String, bordered: Boolean) {
    val boxSizeModifier = modifier.size(IconSize)
    val borderedModifier = if (bordered) {
        boxSizeModifier.border(
            width = BorderWidth,
            color = LocalTPColors.current.textSecondary,
            shape = CircleShape,
        )
            .padding(BorderPadding)
    } else boxSizeModifier

    AsyncImage(
        model = imagePainter(image),
        contentDescription = null,
        modifier = borderedModifier
            .background(
                color = LocalTPColors.current.background3,
                shape = CircleShape,
            )
            .padding(
                if (bordered) 12.dp - BorderPadding
                else 12.dp
            ),
    )
}

private val BorderWidth = 1.dp
/**
 * This is subtracted from the 12dp inner padding, so it must stay at most 12dp, because Compose
 * padding rejects negative values.
 */
private val BorderPadding = 2.dp
private val IconSize = 56.dp
