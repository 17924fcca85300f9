/*
 * Draws a clickable placeholder card for adding a product, with an add icon centered above a
 * caption inside a rounded, bordered box. The border, the clip and the ripple all use one 16dp
 * shape. Colors and the text style come from the theme's composition locals.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.interaction.MutableInteractionSource
import resources.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * The border and the clip share this shape, so the outline, the ripple and the content all get the
 * same rounded corners.
 */
private val shape = RoundedCornerShape(16.dp)

@Composable
fun CompareProductEmpty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Modifier order matters here. Clip comes before clickable so the ripple stays inside the
    // rounded corners, and padding comes last so the whole card, padding included, responds to
    // clicks.
    Column(
        modifier
            .border(
                width = 1.dp,
                brush = borderBrush,
                shape = shape,
            )
            .clip(shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon uses the same tint as the caption, so both read as one secondary-content
        // element.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_add),
            contentDescription = "add product",
            modifier = Modifier.size(20.dp),
            tint = LocalTPColors.current.contentSecondary
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.compare_add_product),
            color = LocalTPColors.current.contentSecondary,
            style = LocalTPTypography.current.body,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * This is a composable getter because it reads the border color from a composition local, and that
 * can only happen during composition.
 */
private val borderBrush: Brush
    @Composable
    get() {

        return SolidColor(LocalTPColors.current.border)

    }
