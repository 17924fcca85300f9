/*
 * Stores a tab's left edge and width; right sums them, so 16.dp + 80.dp gives 96.dp.
 */
package ru.ixvaza.compose.components.tabs

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/** Where one tab was laid out in the row: its left edge and width. */
@Immutable
class TabPosition(val left: Dp, val width: Dp) {
    val right: Dp get() = left + width
}
