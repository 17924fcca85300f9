/*
 * Renders the order-cancellation flow in Compose: a screen where the user picks a cancellation
 * reason and confirms it, plus a separate success view. CancelOrderScreen keeps no state of its
 * own. The caller supplies the selected reason id and the list of reasons, and every tap becomes a
 * CancelOrderEvent passed to handleAction. The caller must therefore pass the updated
 * selectedReasonId back in before any radio button changes. ChooseReason draws the rows and
 * reports reason ids upward, while CancellationConfirmed only calls okClick.
 */
package ru.ixvaza.profile.orders.presentation.cancel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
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
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.radio.TPRadioButton
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.repo.orders.model.UserOrderCancelReason
import events.CancelOrderEvent
import ru.ixvaza.compose.theme.AppTheme
import routes.DeepLinkRoutes
import resources.Drawables

/**
 * Maps the top bar's back tap to CancelOrderEvent.Back, a reason tap to ReasonSelected carrying
 * that reason's id, and the confirm button to ConfirmCancel.
 */
@Composable
fun CancelOrderScreen(
    selectedReasonId: String,
    reasons: List<UserOrderCancelReason>,
    handleAction: (CancelOrderEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .systemBarsPadding()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No title text is given, so the bar shows only the back arrow.
        TPTopBar(
            title = "",
            navIconRes = Drawables.icArrowBack,
            onNavClick = { handleAction(CancelOrderEvent.Back) }
        )

        ChooseReason(
            selectedReasonId = selectedReasonId,
            reasons = reasons,
            reasonClick = { reason ->
                handleAction(CancelOrderEvent.ReasonSelected(reason))
            },
            confirmClick = {
                handleAction(CancelOrderEvent.ConfirmCancel)
            }
        )
    }
}

/**
 * Shows a success icon in a 100dp circle, then a title, a message and an OK button. It raises no
 * CancelOrderEvent itself, so okClick alone decides what happens when the user dismisses it.
 */
@Composable
fun CancellationConfirmed(okClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .size(100.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.background),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(Drawables.icSuccess),
                contentDescription = "",
                modifier = Modifier
                    .size(48.dp),
                tint = AppTheme.colors.primary
            )
        }
        Text(
            text = stringResource(DeepLinkRoutes.cancellationConfirmedTitle),
            modifier = Modifier
                .padding(top = 12.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        Text(
            text = stringResource(DeepLinkRoutes.cancellationConfirmedMessage),
            modifier = Modifier
                .padding(top = 12.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )

        TPButton(
            modifier = Modifier.padding(
                top = 24.dp,
                bottom = 16.dp
            ),
            text = stringResource(DeepLinkRoutes.cancellationConfirmedOk),
            onClick = { okClick() }
        )
    }
}

/**
 * Lists one selectable row per reason and appends the confirm button as the last lazy item, so the
 * button scrolls with the rows rather than staying fixed.
 */
@Composable
fun ChooseReason(
    selectedReasonId: String,
    reasons: List<UserOrderCancelReason>,
    reasonClick: (reason: String) -> Unit,
    confirmClick: () -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxHeight()
    ) {
        // Items are addressed by index, so reasons[it] always stays within 0 until reasons.size.
        items(count = reasons.size) { it ->
            val item = reasons[it]
            // The whole 48dp row is clickable with no ripple, so tapping the label selects the
            // reason just like tapping the radio button. Both paths send the same item.id.
            Row(
                modifier = Modifier
                    .height(48.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { reasonClick(item.id) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TPRadioButton(
                    checked = selectedReasonId == item.id,
                    onClick = { reasonClick(item.id) },
                )
                Text(
                    text = item.title,
                    modifier = Modifier.padding(end = 16.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.subtitle
                )
            }
        }

        // With an empty reasons list, neither rows nor a button are added, so the screen shows
        // only the top bar.
        if (reasons.isNotEmpty()) {
            // The button is enabled once any id has been selected. It does not check that the id
            // belongs to the current list.
            item(
                content = {
                    TPButton(
                        modifier = Modifier.fillMaxWidth()
                            .padding(16.dp),
                        text = stringResource(DeepLinkRoutes.cancelOrderConfirm),
                        enabled = selectedReasonId.isNotEmpty(),
                        onClick = { confirmClick() }
                    )
                }
            )
        }
    }
}
