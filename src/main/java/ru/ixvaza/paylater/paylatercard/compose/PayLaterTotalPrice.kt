/*
 * Shows a 44 dp full-width bar with a total label aligned to the start and the formatted price
 * aligned to the end, both centred vertically. The label text depends on mode. The price is first
 * formatted, then inserted into a string resource.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.extensions.formatPrice
import paylater.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun PayLaterTotalPrice(
    modifier: Modifier = Modifier,
    mode: Int,
    price: Int
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.skeleton)
            .height(44.dp)
    ) {
        // Only mode 1 picks the alternate label; every other value, including 0 or a negative
        // number, shows the default label.
        Text(
            text = stringResource(
                id = if (mode == 1) R.string.total_label_alt else R.string.total_label
            ),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterStart),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.body
        )
        // The price goes through formatPrice before it fills the price_format template. Alignment
        // comes before padding here, so the 16 dp inset is measured from the end edge.
        Text(
            text = stringResource(R.string.price_format, price.formatPrice()),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.caption
        )
    }
}
