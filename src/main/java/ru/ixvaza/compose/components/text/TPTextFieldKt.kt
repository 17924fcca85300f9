/*
 * Draws a styled text input on top of BasicTextField, with background, border, text and hint
 * colors animated from the focus, enabled, read-only, error and highlight flags. It also shows a
 * placeholder that shrinks into a floating caption once the field has text or focus, plus an
 * optional clear icon, action button and trailing icon. Focus is kept in local state, which
 * onFocusChanged sets and which the colors, the label size and the decoration box all read. A
 * caller may pass its own content lambda to replace the whole decoration, and an error caption
 * appears below when hasLabel is set and label is non-empty.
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.R
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.theme.AppTheme

/**
 * The text itself is not held here: value comes from the caller, and edits, including the clear
 * icon's empty string, only show once the caller passes the new value back; a null onValueChange
 * disables editing.
 */
@Composable
fun TPTextField(
    value: String,
    onValueChange: ((String) -> Unit)?,
    modifier: Modifier = Modifier,
    height: Dp = 48.dp,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    placeholder: String = "",
    label: String? = null,
    hasLabel: Boolean = false,
    isHighlighted: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    isClearable: Boolean = true,
    showButton: Boolean = false,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    trailingIconRes: Int? = null,
    onTrailingIconClick: () -> Unit = {},
    onButtonClick: () -> Unit = {},
    content: (@Composable (innerTextField: @Composable () -> Unit) -> Unit)? = null
) {
    // Focus flag, written only by onFocusChanged on the field modifier; it picks the colors, the
    // label size and which trailing controls appear.
    var isFocused by remember { mutableStateOf(false) }

    // Branches are checked in order and the first match wins: read-only always gives
    // surfaceSecondary, disabled without highlight gives surfaceSecondary, unfocused without
    // highlight gives surface, and anything focused or highlighted gives surfaceFocused. For
    // example, enabled, unfocused and highlighted gives surfaceFocused.
    val backgroundColor by animateColorAsState(
        if (readOnly) AppTheme.colors.surfaceSecondary
        else if (!enabled && !isHighlighted) AppTheme.colors.surfaceSecondary
        else if (!isFocused && !isHighlighted) AppTheme.colors.surface
        else AppTheme.colors.surfaceFocused,
        label = "backgroundColor"
    )

    // hasLabel is tested first, so while the error caption is requested the border stays
    // error-colored even when focused; otherwise focus (accent) outranks isError, so an erroneous
    // field shows accent while it has focus.
    val borderColor by animateColorAsState(
        if (hasLabel) AppTheme.colors.error
        else if (isFocused) AppTheme.colors.accent
        else if (isError) AppTheme.colors.error
        else if (!enabled && !isHighlighted) AppTheme.colors.borderDisabled
        else if (!isFocused && !isHighlighted) AppTheme.colors.border
        else AppTheme.colors.highlight,
        label = "borderColor"
    )

    // The last two branches both yield textPrimary, so text color changes only when the enabled
    // parameter is false: textSecondary without highlight, highlight with it.
    val textColor by animateColorAsState(
        if (!isHighlighted && !enabled) AppTheme.colors.textSecondary
        else if (isHighlighted && !enabled) AppTheme.colors.highlight
        else if (!isFocused && !isHighlighted) AppTheme.colors.textPrimary
        else AppTheme.colors.textPrimary,
        label = "textColor"
    )

    val hintColor by animateColorAsState(
        if (!enabled && isHighlighted) AppTheme.colors.highlight
        else AppTheme.colors.textSecondary,
        label = "hintTextColor"
    )

    // Body size while the empty, unfocused field shows the placeholder inside it, caption size
    // once it has focus or text, animated over 200 ms; both the placeholder and the floating label
    // read this value, so the text visibly shrinks.
    val labelSize by animateFloatAsState(
        if (!isFocused && value.isEmpty()) AppTheme.typography.body.fontSize.value
        else AppTheme.typography.caption.fontSize.value,
        animationSpec = tween(durationMillis = 200),
        label = "label_size"
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Background and border share the same 8 dp rounded shape, so the outline matches the
        // fill.
        var fieldModifier = Modifier
            .fillMaxWidth()
            .background(color = backgroundColor, shape = RoundedCornerShape(8.dp))
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(8.dp))
        // One line fixes the height; more than one line sets only a minimum so the field can grow;
        // a maxLines below 1 adds neither constraint.
        if (maxLines == 1) {
            fieldModifier = fieldModifier.then(Modifier.height(height))
        }
        if (maxLines > 1) {
            fieldModifier = fieldModifier.then(Modifier.heightIn(min = height))
        }

        // Editing is turned off when the field is disabled, read-only or has no change callback,
        // so any of the three is enough to block input.
        BasicTextField(
            value = value,
            onValueChange = onValueChange ?: {},
            modifier = fieldModifier.onFocusChanged { isFocused = it.isFocused },
            enabled = enabled && onValueChange != null && !readOnly,
            readOnly = readOnly,
            textStyle = AppTheme.typography.body.copy(color = textColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(AppTheme.colors.accent),
            decorationBox = content ?: { innerTextField ->
                // Placeholder shown in full size while the field is empty and unfocused
                if (value.isEmpty() && !isFocused) {
                    // For multi-line fields the extra 9 dp top padding adds to the 6 dp vertical
                    // padding, putting 15 dp above the placeholder so it sits near the first line
                    // rather than the center.
                    var placeholderModifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                    if (!singleLine) {
                        placeholderModifier = placeholderModifier.then(Modifier.padding(top = 9.dp))
                    }
                    if (maxLines == 1) {
                        placeholderModifier = placeholderModifier.then(Modifier.height(height))
                    }
                    if (maxLines > 1) {
                        placeholderModifier = placeholderModifier.then(Modifier.heightIn(min = height))
                    }
                    Row(
                        modifier = placeholderModifier,
                        verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
                    ) {
                        Box(modifier = Modifier.weight(1f)) {
                            Text(
                                text = placeholder,
                                color = AppTheme.colors.textSecondary,
                                letterSpacing = 0.5.sp,
                                style = AppTheme.typography.body.copy(fontSize = labelSize.sp)
                            )
                        }
                    }
                }

                // The main row uses the same height rule as the field, so single-line content is
                // centered within the fixed height.
                var rowModifier = Modifier.padding(horizontal = 12.dp)
                if (maxLines == 1) {
                    rowModifier = rowModifier.then(Modifier.height(height))
                }
                if (maxLines > 1) {
                    rowModifier = rowModifier.then(Modifier.heightIn(min = height))
                }
                Row(
                    modifier = rowModifier,
                    verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
                ) {
                    // The text column takes all width left over by the trailing controls;
                    // multi-line fields get 6 dp bottom padding so the last line does not touch
                    // the border.
                    var columnModifier = Modifier.weight(1f)
                    if (!singleLine) {
                        columnModifier = columnModifier.then(Modifier.padding(bottom = 6.dp))
                    }
                    Column(modifier = columnModifier) {
                        // Floating label above the input once it has text or focus
                        if (value.isNotEmpty() || isFocused) {
                            // Only multi-line fields need this top gap, because single-line
                            // content is already centered vertically.
                            if (!singleLine) {
                                Spacer(modifier = Modifier.height(6.dp))
                            }
                            Text(
                                text = placeholder,
                                modifier = Modifier.fillMaxWidth(),
                                color = hintColor,
                                style = AppTheme.typography.caption.copy(fontSize = labelSize.sp)
                            )
                        }
                        Spacer(modifier = Modifier.height(2.dp))
                        innerTextField()
                    }

                    // The clear icon needs every condition: no action button, clearable,
                    // non-empty, single-line and focused; tapping sends an empty string through
                    // onValueChange and does nothing when that is null.
                    if (!showButton && isClearable && value.isNotEmpty() && singleLine && isFocused) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_clear),
                            contentDescription = null,
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(start = 6.dp)
                                .size(20.dp)
                                .clip(CircleShape)
                                .clickable { onValueChange?.invoke("") }
                        )
                    }

                    // When showButton is set the action button takes the clear icon's place, and
                    // it appears only while the field has focus.
                    if (showButton && isFocused) {
                        TPButton(
                            text = stringResource(R.string.text_field_action),
                            filled = true,
                            onClick = onButtonClick
                        )
                    }

                    // With an icon resource set, it shows if the value is empty, if the field is
                    // unfocused, or if neither button nor clear icon could appear. For example,
                    // value "abc", focused, isClearable true, showButton false hides it, and the
                    // clear icon shows instead.
                    if (value.isEmpty() && trailingIconRes != null ||
                        trailingIconRes != null && (!isFocused || !showButton && !isClearable)
                    ) {
                        // The 32 dp box gives a larger tap target than the image; indication is
                        // null, so tapping draws no ripple.
                        Box(
                            modifier = Modifier
                                .align(Alignment.Top)
                                .padding(top = 8.dp, end = 2.dp)
                                .size(32.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onTrailingIconClick() },
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = trailingIconRes),
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        )

        // The caption appears only when hasLabel is set and the text is non-empty, and it uses the
        // same error color the border takes under hasLabel.
        if (hasLabel && !label.isNullOrEmpty()) {
            Text(
                text = label,
                modifier = Modifier,
                color = AppTheme.colors.error,
                style = AppTheme.typography.caption
            )
        }
    }
}
