/*
 * Draws one row with a themed label that fills the free width and a switch at the end. The caller
 * owns the switch state: it passes checked in and gets the new value back through onChanged, so
 * the row keeps no state of its own.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.Strings
import ru.ixvaza.compose.components.switcher.TPSwitch
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun CompareProductsDifferent(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean,
    onChanged: (Boolean) -> Unit,
) {
    // Padding is only horizontal, so the row's total height stays at 48dp, and vertical centering
    // lines up the label and the switch.
    Row(
        modifier = modifier
            .padding(
                start = 16.dp,
                end = 16.dp,
            )
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) measures the switch first and gives the label all the width that is left, so
        // a long label stays in its own space and never pushes the switch off the row.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = Strings.compareOnlyDifferent),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.label,
        )
        TPSwitch(
            checked = checked,
            enabled = enabled,
            onCheckedChange = onChanged,
        )
    }
}
