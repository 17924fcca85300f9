/*
 * Stacks a top bar, a refresh indicator, a content slot and an optional additional slot from top
 * to bottom, and fills the full incoming maximum size. The top bar and indicator are measured with
 * the full constraints, the content slot gets whatever height they leave, and the additional slot
 * is held to exactly the height remaining below the content. Children are found by layout id, and
 * if a required id is missing, first throws.
 */
package ru.ixvaza.favorites

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

internal object FavoritesMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val topBar = measurables.first { it.layoutId == "topBar" }
        val indicator = measurables.first { it.layoutId == "refreshIndicator" }
        val content = measurables.first { it.layoutId == "content" }
        val additional = measurables.firstOrNull { it.layoutId == "additionalContent" }

        val topBarPlaceable = topBar.measure(constraints)
        val indicatorPlaceable = indicator.measure(constraints)

        // Example: with a maxHeight of 800, a 56 top bar and a 4 indicator, the content gets at
        // most 740. The height is clamped at 0 if the bars alone overflow.
        val contentHeight = (constraints.maxHeight - topBarPlaceable.height - indicatorPlaceable.height)
            .coerceAtLeast(0)
        val contentPlaceable = content.measure(constraints.copy(maxHeight = contentHeight))

        // If the content uses 600 of those 740, the additional slot is measured at exactly 140.
        val additionalHeight = (constraints.maxHeight - topBarPlaceable.height - indicatorPlaceable.height - contentPlaceable.height)
            .coerceAtLeast(0)
        val additionalPlaceable = additional?.measure(
            constraints.copy(minHeight = additionalHeight, maxHeight = additionalHeight)
        )

        return layout(constraints.maxWidth, constraints.maxHeight) {
            topBarPlaceable.placeRelative(0, 0, 0f)

            val indicatorY = topBarPlaceable.height
            indicatorPlaceable.placeRelative(0, indicatorY, 1f)

            val contentY = indicatorY + indicatorPlaceable.height
            // A z-index of 3 draws the content above the additional slot (2) and the indicator
            // (1).
            contentPlaceable.placeRelative(0, contentY, 3f)

            val additionalY = contentY + contentPlaceable.height
            // The additional content sits directly below the content and fills the remaining height
            additionalPlaceable?.placeRelative(0, additionalY, 2f)
        }
    }
}
