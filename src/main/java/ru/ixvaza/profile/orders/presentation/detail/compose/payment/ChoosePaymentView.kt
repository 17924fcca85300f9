/*
 * Renders one card summarising an order's payment method, picking the method from the list and
 * changing its look and behaviour on isSelected. The chosen method drives the title, the optional
 * row of logos or description, and which of the two click callbacks runs. Unselected cards get a
 * background and a click handler. Selected ones get a primary border and no handler, so tapping a
 * selected card does nothing.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import resources.R
import ru.ixvaza.repo.orders.model.UserOrderPayment
import ru.ixvaza.compose.theme.AppTheme
import extensions.orDefault

@Composable
fun ChoosePaymentView(
    payments: List<UserOrderPayment>,
    isSelected: Boolean,
    choosePaymentClick: () -> Unit,
    chooseCreditClick: () -> Unit
) {

    // Prefers the entry flagged isMain, else takes the first one; for example [A, B(isMain)] picks
    // B, and an empty list gives null.
    val paymentMethod =
        payments.firstOrNull { it.isMain }
            ?: payments.getOrNull(0)

    // Order matters here: the outer 16 dp vertical padding sits outside the clipped shape, while
    // the final 16 dp padding falls inside the background and border.
    val content = Modifier
        .padding(vertical = 16.dp)
        .clip(RoundedCornerShape(16.dp))
        .run {
            if (!isSelected) background(AppTheme.colors.background) else this
        }
        .run {
            // With indication set to null a tap shows no ripple, and the interaction source is
            // only remembered while the card is unselected.
            if (!isSelected) clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Credit and broker-installment methods go to chooseCreditClick, while every other
                // method, including a null one, goes to choosePaymentClick.
                if (paymentMethod?.isCredit == true || paymentMethod?.isTinkoffBrokerInstallment == true) chooseCreditClick()
                else choosePaymentClick()
            } else this
        }
        .run {
            if (isSelected) border(1.dp, AppTheme.colors.primary, RoundedCornerShape(16.dp)) else this
        }
        .padding(16.dp)

    Row(
        modifier = content
    ) {

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The title checks only isCredit, so a broker installment without isCredit still
                // shows its name. Credit titles come from creditType, and unknown types fall back
                // to DEFAULT_TITLE.
                val message = if (paymentMethod?.isCredit == true) {
                    when (paymentMethod.creditType) {
                        "CREDIT" -> stringResource(R.string.CREDIT_TITLE)
                        "DEFERRED_PAYMENT" -> stringResource(R.string.DEFERRED_PAYMENT_TITLE)
                        "PAYMENT_BY_PIECES" -> stringResource(R.string.PIECES_TITLE)
                        "SMART_INSTALLMENT" -> stringResource(R.string.SMART_INSTALLMENT_TITLE)
                        else -> stringResource(R.string.DEFAULT_TITLE)
                    }
                } else {
                    // The elvis applies when paymentMethod is null, because the safe-call chain
                    // then yields null.
                    paymentMethod?.name?.orDefault() ?: stringResource(R.string.DEFAULT_TITLE)
                }
                Text(
                    text = message,
                    modifier = Modifier.padding(bottom = 2.dp),
                    color = if (isSelected) AppTheme.colors.primary else AppTheme.colors.secondary,
                    style = AppTheme.typography.body
                )

                // The weighted spacer takes the leftover width and pushes the chevron to the end
                // of the row.
                Spacer(modifier = Modifier.weight(1f))

                Icon(
                    tint = if (isSelected) AppTheme.colors.primary else AppTheme.colors.icon,
                    imageVector = ImageVector.vectorResource(R.drawable.ic_chevron),
                    contentDescription = ""
                )

            }

            // Logos take priority, and the description is shown only when there are no icons and
            // it is non-empty.
            if (paymentMethod?.icons?.isNotEmpty() == true) {

                Spacer(modifier = Modifier.height(8.dp))

                // Logos fade to 30% opacity on the selected card, while the texts switch to the
                // primary colour.
                Row(
                    modifier = if (isSelected) Modifier.alpha(0.3f) else Modifier,
                ) {

                    paymentMethod.icons.forEach {

                        // Each logo sits in a rounded chip at least 60 dp wide and is loaded
                        // asynchronously from its src at a fixed 20 dp height.
                        Box(
                            modifier = Modifier
                                .wrapContentSize()
                                .widthIn(min = 60.dp)
                                .padding(end = 4.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(AppTheme.colors.secondary)
                                .padding(vertical = 4.dp)
                                .padding(horizontal = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            AsyncImage(
                                model = it.src,
                                contentDescription = "",
                                modifier = Modifier.height(20.dp)
                            )
                        }

                    }

                }

            } else if (paymentMethod?.description.orDefault().isNotEmpty()) {

                // Uses a 14 dp gap, wider than the 8 dp gap used before the logo row.
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    text = paymentMethod?.description.orDefault(),
                    color = if (isSelected) AppTheme.colors.primary else AppTheme.colors.icon,
                    style = AppTheme.typography.caption
                )
            }

        }

    }

}
