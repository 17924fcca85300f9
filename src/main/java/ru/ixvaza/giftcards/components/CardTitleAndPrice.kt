/*
 * Shows a card header's title over a price line and makes the whole block tappable without a press
 * ripple.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.extensions.formatPrice
import ru.ixvaza.compose.theme.CurrencySign
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * The card header's title with the card's price under it; a quantity of -1 leaves the count out
 * (CardHeader passes -1 when its action shows the count).
 */
@Composable
internal fun cardTitleAndPrice(
    modifier: Modifier = Modifier,
    title: String,
    price: Int,
    quantity: Int,
    onClick: () -> Unit,
) {
    // indication = null removes the ripple. The remembered interaction source keeps one source
    // across recompositions instead of creating a new one on each.
    Column(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    ) {
        Text(
            text = title,
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.subtitle
        )
        // The non-breaking space keeps the currency sign on the same line as the number. Any
        // quantity of 0 or more adds " x <quantity>", so 0 gives " x 0", and only negative values
        // drop the suffix.
        Text(
            text = "${price.formatPrice()}\u00A0$CurrencySign" + if (quantity >= 0) " x $quantity" else "",
            color = LocalTPColors.current.textSecondary,
            style = LocalTPTypography.current.caption
        )
    }
}
