/*
 * Shows a read-only summary of a digital gift card: a heading, the amount and the recipient phone,
 * then a second heading and the delivery date and time. Every value comes from the passed card,
 * and nothing is reported back.
 */
package ru.ixvaza.giftcards.cardinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.extensions.formatPrice as toPriceString
import resources.R
import ru.ixvaza.compose.components.text.TPReadOnlyTextField
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.giftcards.model.GiftCard
import formatting.rememberPriceVisualTransformation as rememberAmountTransformation

@Composable
fun DigitalCardInfo(modifier: Modifier = Modifier, card: GiftCard.DigitalCard) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(R.string.digital_card_info_title), color = LocalTPColors.current.textSecondary, style = LocalTPTypography.current.subtitle)
        // The amount is made a string by the aliased formatPrice extension, then drawn through a
        // remembered price visual transformation, which changes only how that string is displayed.
        TPReadOnlyTextField(
            Modifier.fillMaxWidth(),
            card.customNominal.toPriceString(),
            label = stringResource(R.string.digital_card_info_amount),
            visualTransformation = rememberAmountTransformation()
        )
        // The phone is shown as its rawValue, with no visual transformation.
        TPReadOnlyTextField(
            Modifier.fillMaxWidth(),
            card.phone.rawValue,
            label = stringResource(R.string.digital_card_info_recipient),
        )
        // A zero-height spacer still takes a slot in spacedBy(8.dp), so the delivery heading sits
        // 16 dp below the recipient field instead of 8 dp.
        Spacer(modifier = Modifier.height(0.dp))
        Text(text = stringResource(R.string.digital_card_info_delivery_title), color = LocalTPColors.current.textSecondary, style = LocalTPTypography.current.subtitle)

        // The delivery is the card's selected date and time.
        TPReadOnlyTextField(
            Modifier.fillMaxWidth(),
            "${card.selectedDeliveryDate.getShortDate()}, ${card.selectedDeliveryDate.getTimeText()}",
            label = stringResource(R.string.delivery_date_title),
        )
    }
}
