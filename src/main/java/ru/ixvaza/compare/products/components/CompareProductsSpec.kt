/*
 * Draws a caption in the secondary text color above two values placed side by side in equal
 * halves. The caption and both values come from the caller as plain strings, so the caller decides
 * which value goes on the left and which on the right.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun CompareProductsSpec(
    modifier: Modifier = Modifier,
    title: String,
    leftSpec: String,
    rightSpec: String,
) {
    // The padding wraps the whole block, and the 8dp spacing sits only between the caption and the
    // row of values.
    Column(
        modifier = modifier.padding(
            horizontal = 16.dp,
            vertical = 8.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = LocalTPColors.current.textSecondary,
            style = LocalTPTypography.current.body,
        )

        // Top alignment keeps the first lines of both values level when one of them wraps onto
        // more lines than the other.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both values have weight(1f), so they split the width left after the 8dp gap: a row
            // 328dp wide gives each value 160dp.
            Text(
                modifier = Modifier.weight(1f),
                text = leftSpec,
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.body,
            )
            // Even an empty value still takes its half of the width, so the other value does not
            // move.
            Text(
                modifier = Modifier.weight(1f),
                text = rightSpec,
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.body,
            )
        }
    }
}
