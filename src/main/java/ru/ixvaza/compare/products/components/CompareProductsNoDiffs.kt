/*
 * Shows a heading above a body text, both read from string resources, drawn in the primary text
 * color and centered in a padded column.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.Strings
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun CompareProductsNoDiffs(
    modifier: Modifier = Modifier,
) {
    // The padding of 16dp on every side is added to the caller's modifier, and spacedBy(12.dp)
    // puts a 12dp gap only between the two texts, not before or after them.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // CenterHorizontally only centers each text's box, and TextAlign.Center also centers each
        // line when the text wraps, so the two settings are both needed.
        Text(
            text = stringResource(id = Strings.compareNoDiffsTitle),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.heading,
            textAlign = TextAlign.Center,
        )
        // The body text uses the same color as the heading and only a different type style.
        Text(
            text = stringResource(id = Strings.compareNoDiffsText),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.body,
            textAlign = TextAlign.Center,
        )
    }
}
