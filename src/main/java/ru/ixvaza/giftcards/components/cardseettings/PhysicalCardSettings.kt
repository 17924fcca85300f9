/*
 * Renders the settings panel for one physical gift card. The header is always shown, the nominal
 * picker slides open or closed with isExpanded, and a finish-edit button appears only while
 * isInEditMode is true. The caller holds all state and every click goes straight back out through
 * a callback. The header price comes from whichever nominal is marked selected.
 */
package ru.ixvaza.giftcards.components.cardseettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.giftcards.R
import ru.ixvaza.giftcards.components.CardHeader
import ru.ixvaza.giftcards.components.PhysicalCardNominals
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard

@Composable
internal fun PhysicalCardSettings(
    modifier: Modifier = Modifier,
    cardType: CardType,
    isExpanded: Boolean,
    isInEditMode: Boolean,
    quantity: Int,
    action: GiftCard.Action,
    onActionClick: (GiftCard.Action) -> Unit,
    id: Int,
    nominals: List<CardNominal>,
    onNominalClick: (CardNominal) -> Unit,
    onCardInfoClick: () -> Unit,
    onFinishEditClick: () -> Unit
) {
    // Remembered once with the initial isExpanded, so on first composition the panel already shows
    // that state with no animation.
    val visibleState = remember { MutableTransitionState(isExpanded) }
    // Setting targetState on every recomposition is what makes a later change to isExpanded start
    // the expand or shrink animation. Without it, the panel would stay in its first state.
    visibleState.targetState = isExpanded
    Column(
        modifier = modifier
            .background(TPTheme.colors.surface, RoundedCornerShape(16.dp))
            .padding(top = 16.dp, bottom = 16.dp)
        ,
    ) {
        CardHeader(
            modifier = Modifier.fillMaxWidth(),
            cardType = cardType,
            price = nominals.firstOrNull { it.selected }?.value ?: 0,
            quantity = quantity,
            action = action,
            onCardInfoClick = onCardInfoClick,
            onCardActionClick = onActionClick
        )
        AnimatedVisibility(
            modifier = Modifier.fillMaxWidth(),
            visibleState = visibleState,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // spacedBy puts 16dp between the divider and the nominal list.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 4.dp),
                    color = TPTheme.colors.divider
                )
                PhysicalCardNominals(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalPadding = 16.dp,
                    nominals = nominals,
                    onNominalClick = onNominalClick
                )
            }
        }
        // This sits outside AnimatedVisibility, so in edit mode the button shows whether or not
        // the panel is expanded.
        if (isInEditMode) {
            Spacer(modifier = Modifier.height(16.dp))
            TPButtonWire(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                text = stringResource(id = R.string.gift_cards_finish_edit),
                onClick = onFinishEditClick
            )
        }
    }
}
