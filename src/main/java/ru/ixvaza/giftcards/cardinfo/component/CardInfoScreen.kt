/*
 * Lays out the card info bottom sheet: a grabber and a fixed gap at the top, then a scrollable
 * column with the header, the present details and the action list. The card decides which sections
 * appear. Taps on actions pass unchanged through CardInfoActions to onActionClick.
 */
package ru.ixvaza.giftcards.cardinfo.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.giftcards.cardinfo.DigitalCardInfo
import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.GiftCard
import ru.ixvaza.giftcards.model.GiftCardInfoAction

@Composable
fun CardInfoScreen(
    modifier: Modifier = Modifier,
    card: GiftCard,
    onActionClick: (GiftCardInfoAction) -> Unit
) {
    val colors = LocalTPColors.current

    // background comes before padding in the modifier chain, so the 24 dp bottom padding is filled
    // with the sheet colour. Only the top two corners are rounded.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colors.sheetBackground,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .padding(
                bottom = 24.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomSheetGrabber()

        Spacer(modifier = Modifier.height(12.dp))

        // Only this inner column scrolls, so the grabber and spacer above stay in place when the
        // content is taller than the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (!card.isExpanded) {
                CardInfoHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    card = card
                )
            }

            // The is check smart-casts card so that type can be read. Only digital cards given as
            // a present get the DigitalCardInfo section; self gifts and physical cards skip it.
            if (card is GiftCard.DigitalCard && card.type == GiftType.PRESENT) {
                DigitalCardInfo(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    card = card
                )
            }

            // The actions are shown for every card and span the full width with no horizontal
            // padding, unlike the sections above them.
            CardInfoActions(
                modifier = Modifier.fillMaxWidth(),
                card = card,
                onActionClick = onActionClick
            )
        }
    }
}
