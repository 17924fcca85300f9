/*
 * Draws a pill-shaped, tappable label whose text is a string resource formatted with the given
 * count. The caller owns both the number and the click handler, and the only thing this code
 * remembers is the interaction source.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.giftcards.R

@Composable
fun TextCount(
    modifier: Modifier = Modifier,
    count: Int,
    onClick: () -> Unit
) {

    // Modifier order matters here. The circle background is drawn first, then the click area, then
    // the padding, so the padded space is both shaded and tappable. Setting indication to null
    // removes the press ripple, but taps still reach onClick.
    Box(
        modifier = modifier
            .background(TPTheme.colors.background, CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 14.dp, vertical = 6.dp)
    ) {
        Text(
            text = stringResource(R.string.gift_cards_count, count),
            color = TPTheme.colors.text,
            style = TPTheme.typography.body
        )
    }
}
