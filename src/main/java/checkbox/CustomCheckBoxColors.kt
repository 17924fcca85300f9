package checkbox

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Colours of the check box's box, border and check mark in each state. */
@Immutable
data class CustomCheckBoxColors(
    val checkedCheckColor: Color,
    val checkedBoxColor: Color,
    val checkedBorderColor: Color,
    val uncheckedCheckColor: Color,
    val uncheckedBoxColor: Color,
    val uncheckedBorderColor: Color,
    val disabledCheckedBoxColor: Color,
    val disabledCheckedBorderColor: Color,
    val disabledCheckedCheckColor: Color,
    val disabledUncheckedBoxColor: Color,
    val disabledUncheckedBorderColor: Color,
)

