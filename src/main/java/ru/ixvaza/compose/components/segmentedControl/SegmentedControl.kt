/*
 * Draws a rounded row of text segments and reports taps by index. The caller holds the selection
 * and passes it in, so a tap changes nothing until selectedItem comes back changed.
 */
package ru.ixvaza.compose.components.segmentedControl

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/** A row of equal segments, one of them selected. */
@Composable
fun segmentedControl(
    modifier: Modifier = Modifier,
    selectedItem: Int,
    items: List<String>,
    colors: SegmentedControlDefaults.Colors = SegmentedControlDefaults.colors(),
    onItemClick: (Int) -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    // Background comes before padding, which leaves a 2 dp frame of the container colour around
    // the segments. The same shape rounds both.
    Row(modifier = modifier.background(colors.backgroundColor, shape).padding(2.dp)) {
        // Each segment takes weight 1f, so all widths are equal. A selectedItem outside 0 until
        // items.size highlights none, and tapping the already selected segment still calls
        // onItemClick.
        items.forEachIndexed { index, item ->
            val selected = index == selectedItem
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(if (selected) colors.selectedColor else Color.Transparent, shape)
                    .clickable { onItemClick(index) },
                contentAlignment = Alignment.Center,
            ) {
                // All segments share one text colour; only the background marks the selection.
                Text(text = item, color = colors.textColor, style = LocalTPTypography.current.body)
            }
        }
    }
}

object SegmentedControlDefaults {
    @Immutable
    data class Colors(val backgroundColor: Color, val selectedColor: Color, val textColor: Color)

    /**
     * The defaults come from LocalTPColors, so colors() must be called in composition.
     */
    @Composable
    fun colors(
        backgroundColor: Color = LocalTPColors.current.chipBackground,
        selectedColor: Color = LocalTPColors.current.surface,
        textColor: Color = LocalTPColors.current.textPrimary,
    ) = Colors(backgroundColor, selectedColor, textColor)
}
