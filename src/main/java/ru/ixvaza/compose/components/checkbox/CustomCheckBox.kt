/*
 * Draws a 20 dp check box on a Canvas. Colours are picked from the enabled and checked flags, and
 * a toggle modifier is added only when there is a change callback. The box, its inset border and
 * the check path are then painted in that order.
 */
package ru.ixvaza.compose.components.checkbox

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import checkbox.CustomCheckBoxColors

/** A check box drawn as a rounded box with a border and, when checked, a check mark. */
@Composable
fun CustomCheckBox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: CustomCheckBoxColors,
) {
    val box: Color
    val border: Color
    val check: Color
    // Branch order matters: enabled is tested first, so the later bare checked branch means
    // disabled and checked.
    when {
        enabled && checked -> { box = colors.checkedBoxColor; border = colors.checkedBorderColor; check = colors.checkedCheckColor }
        enabled -> { box = colors.uncheckedBoxColor; border = colors.uncheckedBorderColor; check = colors.uncheckedCheckColor }
        checked -> { box = colors.disabledCheckedBoxColor; border = colors.disabledCheckedBorderColor; check = colors.disabledCheckedCheckColor }
        else -> { box = colors.disabledUncheckedBoxColor; border = colors.disabledUncheckedBorderColor; check = Color.Transparent }
    }
    // With a null onCheckedChange, the box gets no toggle, no minimum touch size and no checkbox
    // role. It only draws, so a parent must handle taps.
    val toggle = if (onCheckedChange != null) Modifier
        .minimumInteractiveComponentSize()
        .toggleable(
            value = checked,
            enabled = enabled,
            role = Role.Checkbox,
            interactionSource = interactionSource,
            indication = ripple(bounded = false, radius = 20.dp),
            onValueChange = onCheckedChange,
        ) else Modifier
    // The 2 dp padding comes before size, so the layout is 24 dp around a 20 dp drawing, or larger
    // when the minimum touch size applies.
    Canvas(modifier.then(toggle).padding(2.dp).size(20.dp)) {
        val corner = CornerRadius(4.dp.toPx())
        val strokeWidth = 2.dp.toPx()
        drawRoundRect(color = box, cornerRadius = corner)
        // The stroke is centred on its path, so the rect is inset by half a stroke. At 20 dp with
        // a 2 dp stroke, the rect spans 1 to 19 dp and the stroke fills 0 to 2 dp and 18 to 20 dp.
        drawRoundRect(
            color = border,
            topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
            size = size.copy(width = size.width - strokeWidth, height = size.height - strokeWidth),
            cornerRadius = corner,
            style = Stroke(strokeWidth),
        )
        if (checked) {
            val w = size.width
            // Both coordinates scale with width, so the mark assumes a square canvas. At 20 dp the
            // points are (5, 10.4), (8.6, 14) and (15.2, 6.4) dp.
            val path = Path().apply {
                moveTo(w * 0.25f, w * 0.52f)
                lineTo(w * 0.43f, w * 0.70f)
                lineTo(w * 0.76f, w * 0.32f)
            }
            drawPath(path, color = check, style = Stroke(strokeWidth, cap = StrokeCap.Round))
        }
    }
}
