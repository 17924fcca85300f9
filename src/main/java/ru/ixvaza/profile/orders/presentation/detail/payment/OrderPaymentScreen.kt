/*
 * Shows a progress indicator while loading and otherwise one radio row per payment method. Taps
 * are reported as actions, and the screen never changes the selection itself, so the checked row
 * changes only when new payments arrive from the caller.
 */
package ru.ixvaza.profile.orders.presentation.detail.payment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar
import ru.ixvaza.compose.components.radio.TPRadioButton
import ru.ixvaza.compose.theme.AppTheme
import ru.ixvaza.profile.orders.presentation.detail.payment.mvi.OrderPaymentAction
import ru.ixvaza.repo.orders.model.UserOrderPossiblePayments

/** The payment sheet's list: the order's possible payment methods, its current one checked. */
@Composable
fun OrderPaymentScreen(
    isLoading: Boolean,
    payments: UserOrderPossiblePayments?,
    onAction: (OrderPaymentAction) -> Unit,
) {
    // The early return skips the list entirely while loading, so payments are never drawn under
    // the progress bar.
    if (isLoading) {
        TPFullscreenProgressBar()
        return
    }
    Column(modifier = Modifier.padding(bottom = 16.dp)) {
        // A null payments object or a null list gives no rows.
        payments?.payments.orEmpty().forEach { payment ->
            val isSelected = payment.code == payments?.mainCode
            // The row and the radio button share this lambda, so both send the same action.
            // isSelected is included so the handler can tell a tap on the method that is already
            // set.
            val click = { onAction(OrderPaymentAction.ChoosePaymentClick(payment.code, isSelected)) }
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).clickable(onClick = click),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TPRadioButton(checked = isSelected, onClick = click)
                // The end padding keeps long names off the sheet's edge.
                Text(
                    text = payment.name,
                    modifier = Modifier.padding(end = 16.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body,
                )
            }
        }
    }
}
