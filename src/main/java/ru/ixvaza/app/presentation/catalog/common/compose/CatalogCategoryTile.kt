/*
 * Renders one catalog category as a clickable row of fixed height. It shows the label at the start
 * and a right-arrow icon at the end, with colors and text style read from the theme's composition
 * locals. When the row is selected, a selection indicator in grayscale7 is added inside the
 * horizontal padding.
 */
package ru.ixvaza.app.presentation.catalog.common.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import modifiers.selectionIndicator
import ru.ixvaza.app.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Fixed row height shared by every tile.
 */
private val TileHeight = 48.dp

/**
 * Horizontal inset applied inside the clickable area.
 */
private val TilePadding = 16.dp

@Composable
fun CatalogCategoryTile(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    // Click handling is added before padding, so the ripple and touch target span the whole row,
    // padding included. SpaceBetween pushes the arrow to the far end regardless of label length.
    Row(
        modifier
            .height(TileHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(),
                onClick = onClick
            )
            .padding(horizontal = TilePadding)
            .then(
                if (selected) {
                    Modifier.selectionIndicator(LocalTPColors.current.grayscale7)
                } else {
                    Modifier
                }
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Long labels wrap to at most three lines and then end with an ellipsis.
        Text(
            text,
            color = LocalTPColors.current.grayscaleMaxNeedAlwaysWhite,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = LocalTPTypography.current.body
        )
        // The arrow has its own content description, so it is announced separately from the label.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_right),
            "category navigate",
            tint = LocalTPColors.current.alwaysWhiteBlack
        )
    }
}
