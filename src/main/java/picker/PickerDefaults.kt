/*
 * Describes how a picker marks its selected row. PickerDefaults.selectorProperties only builds the
 * value, so callers pass all three parts, and the border may be null.
 */
package picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** How a picker's selected row is marked: a strip of [color] in [shape], with an optional [border]. */
data class SelectorProperties(val shape: Shape, val color: Color, val border: BorderStroke?)

object PickerDefaults {
    fun selectorProperties(shape: Shape, color: Color, border: BorderStroke?): SelectorProperties =
        SelectorProperties(shape, color, border)
}
