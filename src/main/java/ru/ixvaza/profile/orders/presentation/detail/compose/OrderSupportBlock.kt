/*
 * Renders the support section of an order detail screen as two rounded surface cards of tappable
 * rows, each row built by SupportRow with a label and a trailing arrow. The first card always
 * holds the questions row and may add cancellation. The second card appears only when at least one
 * of exchange, return or service is enabled. Each flag only decides visibility, and each tap is
 * passed unchanged to the matching callback the caller supplies.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import resources.Drawables
import resources.Strings
import ru.ixvaza.compose.theme.AppTheme

/**
 * The four show flags choose which optional rows are composed, but the questions row has no flag,
 * so the first card is never empty.
 */
@Composable
internal fun OrderSupportBlock(
    showCancel: Boolean,
    showExchange: Boolean,
    showReturn: Boolean,
    showService: Boolean,
    questionClick: () -> Unit,
    cancelClick: () -> Unit,
    exchangeClick: () -> Unit,
    returnClick: () -> Unit,
    serviceClick: () -> Unit,
) {
    Column {
        // Padding comes before clip and background, so the card is inset 16dp from the screen
        // edges and the rounded shape is drawn inside that inset.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.surface),
        ) {
            SupportRow(
                text = stringResource(Strings.questions),
                click = questionClick,
            )
            // The divider is emitted together with the cancellation row, so it appears only when
            // there is a row above it to separate.
            if (showCancel) {
                Divider(
                    thickness = 1.dp,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = AppTheme.colors.divider,
                )
                SupportRow(
                    text = stringResource(Strings.cancellation),
                    click = cancelClick,
                )
            }
        }
        // When all three flags are false, both the spacer and the second card are skipped, so no
        // empty rounded box is left.
        if (showExchange || showReturn || showService) {
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppTheme.colors.surface),
            ) {
                if (showExchange) {
                    SupportRow(
                        text = stringResource(Strings.exchange),
                        click = exchangeClick,
                    )
                }
                if (showReturn) {
                    // A divider precedes a row only if an earlier row in this card is visible, so
                    // the card never starts with a line. For example, with exchange off and return
                    // and service on, the card shows return, divider, service.
                    if (showExchange) {
                        Divider(
                            thickness = 1.dp,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppTheme.colors.divider,
                        )
                    }
                    SupportRow(
                        text = stringResource(Strings.return_order),
                        click = returnClick,
                    )
                }
                if (showService) {
                    if (showExchange || showReturn) {
                        Divider(
                            thickness = 1.dp,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppTheme.colors.divider,
                        )
                    }
                    SupportRow(
                        text = stringResource(Strings.serviceV),
                        click = serviceClick,
                    )
                }
            }
        }
    }
}

@Composable
internal fun SupportRow(text: String, click: () -> Unit){
    // Indication is null, so taps show no ripple, and the remembered interaction source keeps the
    // same instance across recompositions.
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .clickable(
                indication = null,
                onClick = { click() },
                interactionSource = remember { MutableInteractionSource() }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = text,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        // The weighted spacer takes all leftover width, pushing the arrow icon to the row's end
        // whatever the text length.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            modifier = Modifier.padding(end = 16.dp),
            imageVector = ImageVector.vectorResource(Drawables.arrowRightIcon),
            tint = AppTheme.colors.icon,
            contentDescription = ""
        )
    }
}
