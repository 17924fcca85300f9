/*
 * Draws a full-width row of five circular rating buttons numbered 1 to 5, spaced evenly apart.
 * Tapping a button reports its number through onItemSelected. The row keeps no selection of its
 * own: the caller must store the number and pass it back as selectedIndex. The matching button
 * hides its outline, and a theme-coloured disc grows behind it with an overshooting animation. Any
 * selectedIndex outside 1..5, such as 0, leaves every button unselected.
 */
package ru.ixvaza.compose.components.rateButtons

import android.view.animation.OvershootInterpolator
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import ru.ixvaza.compose.theme.AppTheme
import androidx.compose.ui.Alignment

@Composable
fun RateButtons(
    selectedIndex: Int,
    onItemSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        (1..5).forEach { index ->
            val color = AppTheme.colors.selectionFill
            // The selected button drops its outline so that only the animated fill marks its edge.
            val borderColor = if (index == selectedIndex) {
                Color.Transparent
            } else {
                AppTheme.colors.buttonBorder
            }
            // The target is 1 for the selected item and 0 for the others, so a newly chosen button
            // grows its fill while the previously chosen one shrinks at the same moment. Each item
            // keeps its own animation state because the loop makes its calls in the same order on
            // every recomposition.
            val scale = animateFloatAsState(
                targetValue = if (index == selectedIndex) 1f else 0f,
                animationSpec = tween(easing = overshoot),
                label = "scale"
            )
            val interactionSource = remember { MutableInteractionSource() }
                OutlinedButton(
                    onClick = { onItemSelected(index) },
                    shape = CircleShape,
                    border = BorderStroke(2.dp, borderColor),
                    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent),
                    modifier = Modifier
                        .size(50.dp)
                        // Selection fill grows with the animated scale
                        .drawBehind {
                            // The scale is read here in the draw phase. With the 50 dp size, a
                            // scale of 1 gives a 25 dp radius that fills the button, and 0 draws
                            // nothing. The overshoot can briefly push the radius past the edge.
                            drawCircle(
                                color = color,
                                radius = size.height / 2 * scale.getScale()
                            )
                        }
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {}
                        )
                ) {
                    Text(
                        text = index.toString(),
                        color = AppTheme.colors.buttonText,
                        style = AppTheme.typography.buttonLabel
                    )
                }
        }
    }
}

/**
 * This returns the current animated value at the moment of the call, so each frame drawn picks up
 * the latest scale.
 */
private fun State<Float>.getScale(): Float {
    return value
}

// Overshoots past the target before settling
private val overshoot = Easing { x ->
    OvershootInterpolator().getInterpolation(x * 1.1f)
}
