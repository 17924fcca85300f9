/*
 * Draws a radio button on a Canvas as three stacked layers: an outer stroked ring, a wide inner
 * ring and a filled centre dot. Each layer's colour comes from a RadioButtonColors lookup keyed by
 * the enabled and checked flags. Clicking and the minimum touch size are added only when onClick
 * is non-null, so a null onClick gives a button that is drawn but cannot be operated.
 */
package ru.ixvaza.compose.components.radio

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import radiobutton.RadioButtonColors
import radiobutton.RadioButtonDefaults

@Composable
fun CustomRadioButton(
    checked: Boolean, onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: RadioButtonColors = RadioButtonDefaults.colors()
) {

    // Each colour is read through a delegate, so onDraw uses the value current at draw time.
    val outerCircleColor by colors.outerColor(
        enabled = enabled,
        selected = checked
    )
    val dotColor by colors.dotColor(
        enabled = enabled,
        selected = checked
    )
    val innerCircleColor by colors.innerColor(
        enabled = enabled,
        selected = checked
    )

    // The target does not depend on the checked state; the dot's look comes from dotColor.
    val dotRadius: Dp by animateDpAsState(
        targetValue = DotSize / 2,
        animationSpec = tween(durationMillis = RadioAnimationDuration)
    )

    // Without onClick the button gets no selectable semantics, no RadioButton role, no ripple and
    // no click handling.
    val selectableModifier =
        if (onClick != null) {
            Modifier.selectable(
                selected = checked,
                enabled = enabled,
                role = Role.RadioButton,
                interactionSource = interactionSource,
                indication = ripple(bounded = false, radius = RippleRadius),
                onClick = onClick

            )
        } else {
            Modifier
        }

    // The layers are painted in order, each over the last; at density 1 the outer stroke is 2 px
    // wide at radius 9 + 1 = 10, covering 9 to 11 px, and the inner ring has radius 10 − 3 = 7 and
    // width 6, covering 4 to 10 px, so it paints over the inner half of the outer stroke.
    Canvas(
        modifier
            .then(if (onClick != null) Modifier.minimumInteractiveComponentSize() else Modifier)
            .then(selectableModifier)
            .wrapContentSize(Alignment.Center)
            .padding(OuterPadding)
            .size(RadioSize), onDraw = {

            val borderWidth = StrokeWidth.toPx()
            val outerRadius = RadioRadius.toPx() - 1

            drawCircle(
                color = outerCircleColor,
                radius = outerRadius + borderWidth / 2,
                style = Stroke(borderWidth)
            )

            val dotSize = DotGap.toPx()
            val stroke = RadioRadius.toPx()
            val halfSize = dotSize / 2
            val radiusNormal = stroke - halfSize
            drawCircle(
                color = innerCircleColor,
                radius = radiusNormal,
                style = Stroke(width = dotSize)
            )

            if (dotRadius > 0.dp) {
                // The target of dotRadius never changes, so it stays at 7.5 dp and this branch
                // always runs; at density 1 the dot fills to 7.5 − 3 = 4.5 px, overlapping the
                // inner ring's inner edge at 4 px.
                drawCircle(
                    color = dotColor,
                    radius = dotRadius.toPx() - halfSize,
                    style = Fill
                )
            }
        }
    )
}

private const val RadioAnimationDuration = 100
private val RadioSize = 20.dp
private val OuterPadding = 2.dp
private val RippleRadius = 18.dp
/**
 * This is half the 20 dp box, so 10 dp, and both ring radii in onDraw are measured from it.
 */
private val RadioRadius = RadioSize / 2
private val DotSize = 15.dp
private val DotGap = 6.dp
private val StrokeWidth = 2.dp
