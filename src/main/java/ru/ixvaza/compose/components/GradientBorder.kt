/*
 * Draws a box whose only visible part is a rounded border painted with an angled gradient. The
 * gradient is built from caller-supplied (stop, color) pairs at the given angle, which defaults to
 * -30.
 */
package ru.ixvaza.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import utils.angledGradient

@Composable
fun GradientBorder(
    borderWidth: Dp,
    cornerRadius: Dp,
    colors: List<Pair<Float, Color>>,
    angle: Float = -30f,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints {
        val shape = RoundedCornerShape(cornerRadius)
        // each pair holds a gradient stop and its color
        val brush = Brush.angledGradient(
            colors = colors.map { it.second },
            stops = colors.map { it.first },
            angle = angle
        )
        // The box has no content of its own, so its size comes only from the caller's modifier,
        // which the border is chained onto.
        Box(
            modifier = modifier.border(
                width = borderWidth,
                brush = brush,
                shape = shape
            )
        )
    }
}
