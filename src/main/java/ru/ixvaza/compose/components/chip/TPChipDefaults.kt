/*
 * Groups the chip's colour set, its pill shape, and the selected-state pickers that turn a Colors
 * and a selected flag into one colour.
 */
package ru.ixvaza.compose.components.chip

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.ixvaza.compose.theme.LocalTPColors

/** Colours and shape of [TPChip]. */
object TPChipDefaults {

    @Immutable
    class Colors(
        val backgroundColor: Color,
        val textColor: Color,
        val selectedBackgroundColor: Color,
        val selectedTextColor: Color,
    )

    /**
     * Corners of 50 percent make the chip a pill at any height.
     */
    val shape: RoundedCornerShape = RoundedCornerShape(percent = 50)

    /**
     * The defaults read LocalTPColors, so this must run in composition. Any argument overrides its
     * theme colour.
     */
    @Composable
    fun colors(
        backgroundColor: Color = LocalTPColors.current.chipBackground,
        textColor: Color = LocalTPColors.current.chipContent,
        selectedBackgroundColor: Color = LocalTPColors.current.chipSelectedBackground,
        selectedTextColor: Color = LocalTPColors.current.textOnAccent,
    ): Colors = Colors(backgroundColor, textColor, selectedBackgroundColor, selectedTextColor)

    /**
     * Both pickers are plain functions, so they can be called outside composition.
     */
    fun backgroundColor(colors: Colors, selected: Boolean): Color =
        if (selected) colors.selectedBackgroundColor else colors.backgroundColor

    fun textColor(colors: Colors, selected: Boolean): Color =
        if (selected) colors.selectedTextColor else colors.textColor
}
