/*
 * Renders a read-only, tappable field: a BasicTextField that cannot be edited, inside a rounded,
 * bordered background that sends taps to onClick with a ripple. The decorationBox lays out the
 * label, the value and an optional trailing icon. When the value is empty, an extra row with the
 * full-size label is drawn before the value row. Otherwise the label sits above the value at the
 * animated caption size. The border animates to the theme error colour when isError is set, and
 * the field height is fixed or grows depending on maxLines.
 */
package ru.ixvaza.compose.components.text

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.ixvaza.compose.theme.AppTheme

/**
 * maxLines defaults from singleLine: 1 when single-line, otherwise Int.MAX_VALUE. Height handling
 * keys on maxLines while vertical alignment and padding key on singleLine, so a caller passing
 * both should keep them consistent.
 */
@Composable
fun TPReadOnlyTextField(
    modifier: Modifier = Modifier,
    value: String,
    minHeight: Dp = 48.dp,
    label: String = "",
    supportingText: String? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    iconRes: Int? = null,
    onClick: () -> Unit = {},
) {
    val backgroundColor = AppTheme.colors.fieldBackground
    // Recomposes with a smoothly animated colour whenever isError flips, using the default
    // animation spec.
    val borderColor by animateColorAsState(
        if (isError) AppTheme.colors.error else AppTheme.colors.border,
        label = "borderColor"
    )
    val textColor = AppTheme.colors.textPrimary
    val labelColor = AppTheme.colors.textSecondary
    // The label shrinks to the caption size once a value is present
    val labelSize by animateFloatAsState(
        if (value.isNotEmpty())
            AppTheme.typography.caption.fontSize.value
        else
            AppTheme.typography.body.fontSize.value,
        animationSpec = tween(200),
        label = "label_size"
    )

    // spacedBy(2.dp) puts a 2dp gap between the field and the supporting text when that text is
    // shown.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // With the defaults, maxLines is 1, so the field is pinned at exactly 48dp. With maxLines
        // of 3, it starts at 48dp and may grow. A maxLines below 1 gets neither height modifier.
        var fieldModifier = Modifier.fillMaxWidth()
        if (maxLines == 1) {
            fieldModifier = fieldModifier.then(Modifier.height(minHeight))
        }
        val sizedFieldModifier =
            if (maxLines > 1) fieldModifier.then(Modifier.heightIn(min = minHeight)) else fieldModifier
        // Remembered so the same source survives recomposition. It feeds the clickable's ripple
        // state.
        val interactionSource = remember { MutableInteractionSource() }

        // enabled = false keeps the field from taking focus or input, and onValueChange discards
        // any change, so value only comes from the caller. clip precedes background and clickable,
        // so both the fill and the ripple follow the 8dp rounded corners.
        BasicTextField(
            value = value,
            onValueChange = {},
            modifier = sizedFieldModifier
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    onClick = onClick
                ),
            enabled = false,
            textStyle = AppTheme.typography.body.copy(color = textColor),
            singleLine = singleLine,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(AppTheme.colors.cursor),
            decorationBox = { innerTextField ->
                // Label in place of the empty value
                if (value.isEmpty()) {
                    // Uses the same 12dp horizontal padding and minHeight as the value row, so the
                    // label lines up where the value text would start.
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 12.dp)
                            .fillMaxWidth()
                            .height(minHeight),
                        verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
                    ) {
                        Box(modifier = Modifier.weight(1f)) {
                            // In multi-line mode the row is top-aligned, and the 16dp top padding
                            // moves the label down from the field's upper edge.
                            Text(
                                text = label,
                                modifier = Modifier.padding(
                                    top = if (!singleLine) 16.dp else 0.dp,
                                    bottom = 2.dp
                                ),
                                color = AppTheme.colors.textSecondary,
                                letterSpacing = 0.5.sp,
                                style = AppTheme.typography.body.copy(fontSize = labelSize.sp)
                            )
                        }
                    }
                }

                var rowModifier = Modifier.padding(horizontal = 12.dp)
                if (maxLines == 1) {
                    // The same height rule as the outer field modifier, so the decoration row
                    // fills the field's fixed or minimum height.
                    rowModifier = rowModifier.then(Modifier.height(minHeight))
                }
                val sizedRowModifier =
                    if (maxLines > 1) rowModifier.then(Modifier.heightIn(min = minHeight)) else rowModifier

                Row(
                    modifier = sizedRowModifier,
                    verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
                ) {
                    // weight(1f) lets the text column take all the width the icon does not use,
                    // pushing the icon to the end.
                    var columnModifier = Modifier.weight(1f)
                    if (!singleLine) {
                        // The bottom padding keeps multi-line text off the lower border, since top
                        // alignment gives no centring.
                        columnModifier = columnModifier.then(Modifier.padding(bottom = 6.dp))
                    }
                    Column(modifier = columnModifier) {
                        // The small label is drawn only when there is a value and the label is
                        // non-empty. An empty value relies on the full-size label row above.
                        if (value.isNotEmpty()) {
                            if (!singleLine) {
                                // Offsets the top-aligned multi-line content, much as the centring
                                // does in single-line mode.
                                Spacer(modifier = Modifier.height(6.dp))
                            }
                            if (label.isNotEmpty()) {
                                Text(
                                    text = label,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = labelColor,
                                    style = AppTheme.typography.caption.copy(fontSize = labelSize.sp)
                                )
                            }
                        }
                        // Always present, so the value text keeps a fixed 2dp gap below the label,
                        // or below the top edge when no label is shown.
                        Spacer(modifier = Modifier.height(2.dp))
                        innerTextField()
                    }
                    if (iconRes != null) {
                        // A fixed 32dp slot keeps the row layout stable regardless of the vector's
                        // own size.
                        Box(
                            modifier = Modifier
                                .padding(end = 2.dp)
                                .size(32.dp),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            // contentDescription is null, so accessibility services treat the icon
                            // as decoration.
                            Image(
                                imageVector = ImageVector.vectorResource(iconRes),
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        )

        // Supporting text is shown only in the error state
        if (isError && !supportingText.isNullOrEmpty()) {
            // Drawn with the caption style and the error colour, directly beneath the field.
            Text(
                text = supportingText ?: "",
                modifier = Modifier,
                color = AppTheme.colors.error,
                style = AppTheme.typography.caption
            )
        }
    }
}
