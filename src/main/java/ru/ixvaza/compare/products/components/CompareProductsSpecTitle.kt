/*
 * A header row for one collapsible section of the product comparison specs: the title fills the
 * free width and a small chevron on the right turns to show whether the section is open. The
 * caller owns the expanded flag and any click handling, since this composable only draws the
 * current state.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import resources.R

import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun CompareProductsSpecTitle(
    modifier: Modifier = Modifier,
    title: String,
    expanded: Boolean,
) {
    // Animates between 0 and 180 degrees, so flipping expanded turns the chevron smoothly instead
    // of jumping.
    val rotation = animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "expand_collapse"
    )

    Row(
        modifier = modifier
            .height(48.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the title take all width left after the spacer and the 12dp icon, so long
        // titles never push the chevron off the row.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.bodyMedium
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Rotation goes through graphicsLayer, so each animation frame only redraws the icon's
        // layer rather than recomposing the row.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_chevron_down),
            contentDescription = "expand_collapse",
            modifier = Modifier
                .size(12.dp)
                .graphicsLayer { rotationZ = rotation.value },
            tint = LocalTPColors.current.iconPrimary
        )
    }
}
