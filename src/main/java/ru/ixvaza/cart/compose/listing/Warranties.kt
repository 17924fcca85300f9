/*
 * Draws the Warranties header as a label and an arrow icon that rotates to show whether the
 * warranty list is open. The caller owns the expanded flag and changes it from onClick; this
 * composable only animates the arrow toward the angle that matches the flag.
 */
package ru.ixvaza.cart.compose.listing

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun Warranties(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Passing null indication turns off press feedback, so a tap only calls onClick.
    Row(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text = stringResource(id = R.string.warranties),
            color = LocalTPColors.current.textSecondary,
            style = LocalTPTypography.current.body,
        )
        // When expanded, the arrow sits at 0 degrees, and when collapsed it turns to 180 degrees;
        // animateFloatAsState moves between them whenever expanded changes.
        val arrowRotation = animateFloatAsState(
            targetValue = if (expanded) 0f else 180f,
            label = "warranties arrow",
        )
        // The rotation is read inside the graphics layer block instead of during composition, so
        // each animation frame updates only the layer; keying on the State object keeps the same
        // lambda across recompositions.
        val graphicsLayerBlock: GraphicsLayerScope.() -> Unit = remember(arrowRotation) {
            { rotationZ = arrowRotation.value }
        }
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow),
            contentDescription = null,
            modifier = Modifier.graphicsLayer(graphicsLayerBlock),
            tint = LocalTPColors.current.textSecondary,
        )
    }
}
