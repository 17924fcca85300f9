/*
 * Shows a centred, two-line empty state for subscriptions: a title and an explanatory paragraph,
 * both centre-aligned, with no buttons or callbacks.
 */
package ru.ixvaza.favorites.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun SubscriptionsEmpty(
    modifier: Modifier = Modifier,
) {
    // spacedBy with CenterVertically both puts a 12dp gap between the two texts and centres the
    // pair vertically, so no Spacer composables are needed here.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.subscriptions_empty_title),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title,
        )
        Text(
            text = stringResource(R.string.subscriptions_empty_text),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
    }
}
