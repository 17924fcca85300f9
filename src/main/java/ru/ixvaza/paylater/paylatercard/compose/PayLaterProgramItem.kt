/*
 * Renders one credit programme as an outlined card, plus the message shown when a credit type has
 * no programmes. The card stacks the programme's name, three label and value rows built by the
 * private Term helper, and an optional full-width button. The caller decides whether the button
 * shows and whether the card is selected. The card reports only the tapped programme back through
 * onCheckoutClick.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.theme.TPTheme

/**
 * A credit programme of the cart's and the order's pay-later screens: its name, term, first payment and
 * overpayment, and the button that takes it ([onCheckoutClick]) when [showCheckoutButton]; a [selected]
 * programme is outlined.
 */
@Composable
fun PayLaterItemCompose(
    modifier: Modifier = Modifier,
    creditProgram: ProductV2CreditProgram,
    onCheckoutClick: (ProductV2CreditProgram) -> Unit,
    showCheckoutButton: Boolean,
    selected: Boolean,
) {
    // Background and border share one shape, so the outline follows the filled corners exactly.
    val shape = RoundedCornerShape(16.dp)
    // Selection only changes the border color. The card itself has no click handler, and only the
    // button reacts to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(TPTheme.colors.backgroundCard, shape)
            .border(1.dp, if (selected) TPTheme.colors.primary else TPTheme.colors.border, shape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = creditProgram.name, color = TPTheme.colors.textPrimary, style = TPTheme.typography.bodyBold)
        // Each value is the format argument of its string resource, so units and wording live in
        // the resources. duration, prepayment and monthOverPayment are not formatted here.
        Term(stringResource(R.string.pay_later_period), stringResource(R.string.pay_later_period_value, creditProgram.duration))
        Term(stringResource(R.string.pay_later_first_payment), stringResource(R.string.pay_later_first_payment_value, creditProgram.prepayment))
        Term(stringResource(R.string.pay_later_overpayment), stringResource(R.string.pay_later_overpayment_value, creditProgram.monthOverPayment))
        // Without the button, the card only shows information.
        if (showCheckoutButton) {
            // The label depends on the type: CREDIT gets the credit label and every other type
            // gets the deferred payment label. The click passes the whole programme, so the
            // handler needs no lookup.
            TPButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(
                    if (creditProgram.type == ProductV2CreditType.CREDIT) R.string.pay_later_buy_with_credit
                    else R.string.pay_later_buy_with_deferred_payment
                ),
                onClick = { onCheckoutClick(creditProgram) },
            )
        }
    }
}

/**
 * Places a label at the start of a full-width row and its value at the end.
 */
@Composable
private fun Term(title: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = title, color = TPTheme.colors.textSecondary, style = TPTheme.typography.body2)
        Text(text = value, color = TPTheme.colors.textPrimary, style = TPTheme.typography.body2)
    }
}

/** What the pay-later screens show for a type of which there are no programmes. */
@Composable
fun PayLaterEmpty(modifier: Modifier = Modifier) {
    // The padding is added after the caller's modifier, so it sits inside any size or background
    // the caller sets.
    Text(
        modifier = modifier.padding(16.dp),
        text = stringResource(R.string.pay_later_empty),
        color = TPTheme.colors.textSecondary,
        style = TPTheme.typography.body,
    )
}
