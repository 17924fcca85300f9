/*
 * Renders a gift card's header as two lines: a subtitle naming the kind of card, and a title built
 * from cardTitle(card). When more than one card is held, the title gets a quantity suffix drawn in
 * its own colour. Colours and text styles come from the LocalTPColors and LocalTPTypography
 * composition locals.
 */
package ru.ixvaza.giftcards.cardinfo.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import formatting.styledAnnotatedString
import giftcards.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.GiftCard
import ru.ixvaza.giftcards.model.cardTitle

@Composable
fun CardInfoHeader(
    modifier: Modifier = Modifier,
    card: GiftCard
) {
    val context = LocalContext.current

    // The when is an expression with no else branch, so it compiles only while every GiftCard
    // subtype and GiftType value is covered; a new subtype or gift type needs its own branch here.
    val subtitle = when (card) {
        is GiftCard.DigitalCard -> when (card.type) {
            GiftType.SELF -> stringResource(R.string.card_info_self_gift)
            GiftType.PRESENT -> stringResource(R.string.card_info_present_gift)
        }

        is GiftCard.PhysicalCard -> stringResource(R.string.card_info_physical_card)
    }

    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current

    val title = styledAnnotatedString(cardTitle(card), typography.titleStyle)
    // Appends the " x N" quantity suffix when more than one card is held
    val heading: AnnotatedString = remember(title, card.quantity) {
        buildAnnotatedString {
            append(title)

            // For quantity 3 the heading is the title, then " x ", then the card_info_quantity
            // string formatted with 3; a quantity of 1 or less leaves the title unchanged.
            if (card.quantity > 1) {
                withStyle(SpanStyle(colors.quantityText)) {
                    append(" x ")
                    // context.getString is used here because stringResource is a composable call
                    // and cannot run inside the non-composable remember lambda.
                    append(context.getString(R.string.card_info_quantity, card.quantity))
                }
            }
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = subtitle,
            color = colors.subtitleText,
            style = typography.subtitleStyle
        )
        Text(
            text = heading,
            color = colors.primaryText,
            style = typography.titleStyle
        )
    }
}
