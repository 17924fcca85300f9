package ru.ixvaza.compose.components.table

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

/**
 * A layout composable that arranges its children in a grid.
 * You can supply the vertical and horizontal spacing between items.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param columns The number of columns.
 * @param verticalSpacing The amount of space between each row.
 * @param horizontalSpacing The amount of space between each column.
 * @param content The composable content.
 */
@Composable
fun Table(
    modifier: Modifier = Modifier,
    columns: Int,
    verticalSpacing: Dp,
    horizontalSpacing: Dp,
    content: @Composable () -> Unit,
) {
    // The policy is rebuilt only when the column count or a spacing changes.
    val measurePolicy = remember(columns, horizontalSpacing, verticalSpacing) {
        MeasurePolicy { measurables, constraints ->
            val rows = measurables.chunked(columns)
            val horizontalSpacingPx = horizontalSpacing.roundToPx()
            val verticalSpacingPx = verticalSpacing.roundToPx()
            // Total gap width across one row; for example, 3 columns with 8px spacing gives 16px.
            val horizontalSpacing = (columns - 1) * horizontalSpacingPx
            val verticalSpacing = (rows.size - 1).coerceAtLeast(0) * verticalSpacingPx

            // Track the width of each cell so we can use it to place the items.
            val cellWidth = (constraints.maxWidth - horizontalSpacing) / columns

            // minWidth is 0 so a child may be narrower than its cell. Height constraints are
            // passed through unchanged.
            val cellConstraints = constraints.copy(minWidth = 0, maxWidth = cellWidth)

            val placeables = measurables.map { measurable -> measurable.measure(cellConstraints) }

            // Every row takes the height of the tallest child, so all rows are equal in height.
            val cellHeight = placeables.maxOfOrNull { placeable -> placeable.height } ?: 0

            val rowPlaceables = placeables.chunked(columns)
            // For example, 5 children in 2 columns make 3 rows: 2 gaps plus 3 cell heights.
            val tableHeight = verticalSpacing + rowPlaceables.size * cellHeight

            layout(constraints.maxWidth, tableHeight) {
                var y = 0

                rowPlaceables.forEach { row ->
                    var x = 0
                    row.forEach { placeable ->
                        placeable.place(x, y)
                        // The last row may hold fewer than `columns` items and is left-aligned.
                        x += cellWidth + horizontalSpacingPx
                    }
                    y += cellHeight + verticalSpacingPx
                }
            }
        }
    }
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}
