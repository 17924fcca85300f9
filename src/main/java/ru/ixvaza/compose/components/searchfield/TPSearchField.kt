/*
 * A pill-shaped, single-line search input built on BasicTextField, with a Material decoration box
 * for placeholder and icons. The caller owns the query and gets every edit through onValueChange;
 * the clear icon sends an empty string through that same callback. The field keeps its own focus
 * flag, set from onFocusChanged, and that flag picks the background, border and text colours and
 * decides whether the clear icon shows. A shared interaction source turns presses on the clear
 * icon into isPressed, which tints that icon.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ru.ixvaza.compose.components.searchfield

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.clip
import resources.R
import ru.ixvaza.compose.theme.AppTheme

/**
 * The query is fully controlled: typed text and the clear icon both only call onValueChange, so
 * nothing on screen changes until the caller passes the new query back in.
 */
@Composable
fun TPSearchField(
    modifier: Modifier = Modifier,
    query: String,
    hint: String,
    onValueChange: (String) -> Unit,
) {
    // Read here during composition because a CompositionLocal cannot be read inside the onSearch
    // callback.
    val focusManager = LocalFocusManager.current
    // Starts false, so the first frame uses the unfocused colours until onFocusChanged reports
    // otherwise.
    var isFocused by remember { mutableStateOf(false) }
    // Given only to the clear icon's clickable, so isPressed tracks presses on that icon, not on
    // the text field.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Focus wins over content: a focused field always uses onSurface, even when empty. Unfocused,
    // a non-empty query uses onSurface and an empty one onSurfaceVariant.
    val textColor = when {
        isFocused -> AppTheme.colors.onSurface
        query.isNotEmpty() -> AppTheme.colors.onSurface
        else -> AppTheme.colors.onSurfaceVariant
    }
    // Background and border depend on focus alone; unlike textColor, the query's content does not
    // affect them.
    val backgroundColor =
        if (isFocused) AppTheme.colors.surface else AppTheme.colors.surfaceVariant
    val borderColor =
        if (isFocused) AppTheme.colors.primary else AppTheme.colors.outline

    // One shape is used for both clip and border so the fill and the outline share the same
    // corners; with a 40dp height the 36dp radius is clamped to half the height, giving fully
    // round ends.
    val shape = RoundedCornerShape(36.dp)

    BasicTextField(
        value = query,
        onValueChange = onValueChange,
        modifier = modifier
            .height(40.dp)
            .clip(shape)
            .onFocusChanged {
                // hasFocus is also true when a child holds focus, so the flag stays set while
                // focus is anywhere inside the field.
                isFocused = it.hasFocus
            }
            .background(backgroundColor)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = shape,
            ),
        textStyle = AppTheme.typography.body1.copy(color = textColor),
        singleLine = true,
        keyboardOptions = remember {
            // ImeAction.Search shows a search key on the keyboard, and that key fires onSearch
            // below.
            KeyboardOptions(
                imeAction = ImeAction.Search,
            )
        },
        // The search key only hides the keyboard; results follow the query as it is typed
        keyboardActions = remember {
            KeyboardActions(
                onSearch = {
                    focusManager.clearFocus(true)
                },
            )
        },
        cursorBrush = SolidColor(AppTheme.colors.primary),
    ) { innerTextField ->
        TextFieldDefaults.TextFieldDecorationBox(
            value = query,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = remember { MutableInteractionSource() },
            isError = false,
            placeholder = {
                if (query.isEmpty()) {
                    // Shown only while the query is empty, always in onSurfaceVariant whether or
                    // not the field is focused.
                    Text(
                        text = hint,
                        color = AppTheme.colors.onSurfaceVariant,
                        maxLines = 1,
                        style = AppTheme.typography.body1,
                    )
                }
            },
            leadingIcon = {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_search),
                    contentDescription = null,
                )
            },
            trailingIcon = {
                if (query.isNotEmpty() && isFocused) {
                    // Appears only when the field is focused and has text. Since indication is
                    // null there is no ripple, so the tint change driven by isPressed is the only
                    // press feedback.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_clear),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    onValueChange("")
                                },
                            ),
                        tint = if (isPressed) AppTheme.colors.accent else AppTheme.colors.onSurfaceVariant,
                    )
                }
            },
            contentPadding = PaddingValues(0.dp),
        )
    }
}
