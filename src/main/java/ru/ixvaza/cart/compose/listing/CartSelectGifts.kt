/*
 * Shows a gift prompt strip: a circular present icon beside a column holding a caption and a
 * full-width button. A press on the button is passed straight to onClick. The caption switches
 * between singular and plural strings based on count, and all colours and type come from the
 * current theme.
 */
package ru.ixvaza.cart.compose.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import dimensions.Dimens

import resources.R

import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun CartSelectGifts(
    modifier: Modifier = Modifier,
    count: Int,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .background(LocalTPColors.current.backgroundPrimary)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circle's size comes from Dimens.iconContainerSize, while the icon inside stays fixed
        // at 32 dp. The icon is centred, so any difference between the two sizes becomes an even
        // margin around it.
        Box(
            modifier = Modifier
                .size(Dimens.iconContainerSize)
                .background(
                    color = LocalTPColors.current.accentBackground,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_present),
                contentDescription = "present icon",
                modifier = Modifier.size(32.dp),
                tint = LocalTPColors.current.accent
            )
        }

        // fillMaxWidth here takes only the width left in the row after the circle and the 16 dp
        // gap.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Only count == 1 picks the singular string. Zero, negative values and any larger
            // count, such as 3, all fall to the plural string. The count itself is never inserted
            // into the text.
            Text(
                text = if (count == 1) {
                    stringResource(R.string.cart_select_gift)
                } else {
                    stringResource(R.string.cart_select_gifts)
                },
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.body,
            )

            primaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.cart_select_gift_button),
                false,
                onClick = onClick,
            )
        }
    }
}
