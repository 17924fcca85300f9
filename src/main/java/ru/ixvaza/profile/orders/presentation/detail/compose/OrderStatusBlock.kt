/*
 * Draws the order status card, a fixed-height rounded row. On the left are a title line and a paid
 * or not-paid line, and the order's status indicator is pushed to the right. The payment line
 * depends only on isPaid, and status is handed unchanged to Status.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.components.orderpreview.Status
import ru.ixvaza.repo.orders.model.UserOrderStatus
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun OrderStatusBlock(isPaid: Boolean, status: UserOrderStatus) {
    // Modifier order matters here: the first three paddings come before the clip and background,
    // so they space the card from its neighbors, while the last horizontal padding applies inside
    // the background to inset the content.
    Row(
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(bottom = 12.dp)
            .padding(horizontal = 16.dp)
            .height(76.dp)
            .clip(
                RoundedCornerShape(16.dp)
            )
            .background(AppTheme.colors.backgroundSecondary)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                text = stringResource(R.string.order_status_title),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = if (isPaid) {
                    stringResource(R.string.order_status_paid)
                } else {
                    stringResource(R.string.order_status_not_paid)
                },
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )
        }
        // The weighted spacer takes all leftover row width, so Status sits at the right edge.
        Spacer(Modifier.weight(1f))
        Status(status)
    }
}
