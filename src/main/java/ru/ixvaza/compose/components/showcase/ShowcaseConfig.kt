/*
 * Holds four per-corner radii as Dp values; the shared default rounds every corner by 8.dp.
 */
package ru.ixvaza.compose.components.showcase

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radii of the hole the showcase cuts around its targets. */
data class ShowcaseConfig(
    val topLeft: Dp,
    val topRight: Dp,
    val bottomRight: Dp,
    val bottomLeft: Dp,
) {
    companion object {
        val default = ShowcaseConfig(8.dp, 8.dp, 8.dp, 8.dp)
    }
}
