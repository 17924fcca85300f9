/*
 * Keeps the selector's look apart from WheelPicker. The interface hands each property out as
 * Compose State, WheelPickerDefaults builds an implementation, and the private class wraps the
 * fixed values.
 */
package com.ralderex.wheel_picker_compose.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** How a [WheelPicker] marks its middle row: whether it does, and the mark's shape, colour and border. */
interface SelectorProperties {
    @Composable
    fun enabled(): State<Boolean>

    @Composable
    fun shape(): State<Shape>

    @Composable
    fun color(): State<Color>

    @Composable
    fun border(): State<BorderStroke?>
}

object WheelPickerDefaults {
    /**
     * The default colour and border read MaterialTheme, so they follow the theme around the call
     * site.
     */
    @Composable
    fun selectorProperties(
        enabled: Boolean = true,
        shape: Shape = RoundedCornerShape(16.dp),
        color: Color = MaterialTheme.colorScheme.surface.copy(alpha = 0.7f),
        border: BorderStroke? = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
    ): SelectorProperties = DefaultSelectorProperties(enabled, shape, color, border)
}

private class DefaultSelectorProperties(
    private val enabled: Boolean,
    private val shape: Shape,
    private val color: Color,
    private val border: BorderStroke?,
) : SelectorProperties {
    /**
     * rememberUpdatedState keeps one State per call site and sets its value to the latest argument
     * on each recomposition, so new values passed to selectorProperties show through.
     */
    @Composable
    override fun enabled(): State<Boolean> = rememberUpdatedState(enabled)

    @Composable
    override fun shape(): State<Shape> = rememberUpdatedState(shape)

    @Composable
    override fun color(): State<Color> = rememberUpdatedState(color)

    @Composable
    override fun border(): State<BorderStroke?> = rememberUpdatedState(border)
}
