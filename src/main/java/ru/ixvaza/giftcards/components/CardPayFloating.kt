/*
 * Draws the floating pay panel as a single rounded row. The left half is a column with the
 * formatted total over the card count, and the right half is the primary pay button. The enabled
 * flag, the loading flag and the click handler go to the button unchanged, so the panel decides
 * nothing about when paying is allowed.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import formatting.formatPrice
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/** The floating panel under the cards: their total, how many, and the pay button. */
@Composable
fun CardPayFloating(
    modifier: Modifier = Modifier,
    totalPrice: Int,
    cardsCount: Int,
    isPayEnabled: Boolean,
    isPayInProgress: Boolean,
    onPayClick: () -> Unit,
) {
    // The theme colors and typography are read once and used for every child.
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current
    Row(
        modifier = modifier
            .background(colors.surface, RoundedCornerShape(16.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both children take weight 1f, so after the 12 dp spacing the price column and the button
        // share the row's width evenly.
        Column(modifier = Modifier.weight(1f)) {
            // The title style is passed to formatPrice rather than to Text, so that formatter
            // decides how the price looks.
            Text(text = totalPrice.formatPrice(typography.title), color = colors.textPrimary)
            // cardsCount is the format argument of the gift_cards_count string.
            Text(text = stringResource(R.string.gift_cards_count, cardsCount), color = colors.textSecondary, style = typography.caption)
        }
        primaryButton(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.gift_cards_pay),
            enabled = isPayEnabled,
            isLoading = isPayInProgress,
            onClick = onPayClick,
        )
    }
}
