/*
 * Renders the payment card of an order detail screen in Compose, holding no state of its own and
 * sending every action out through callbacks. OrderPaymentsBlock picks one of three bodies: a
 * placeholder while loading, a consultant prompt when the list is empty outside credit mode, or
 * ChoosePayment otherwise. ChoosePayment takes the main payment (or the first), turns it into a
 * ButtonState through PaymentButtonStateFactory, and draws the one matching action button. Pay
 * clicks hand the payment's link string back to the caller. The same function reports through
 * orderPaymentsButtonVisible whether the button column starts within the screen height.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import mapper.PaymentButtonStateFactory
import resources.R
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.repo.orders.model.UserOrderPayment
import ru.ixvaza.compose.theme.AppTheme
import extensions.orDefault

/**
 * Entry point of the block; the modifier is applied to a full-width outer Box, and the other
 * parameters are passed straight down to whichever body is chosen.
 */
@Composable
fun OrderPaymentsBlock(
    modifier: Modifier,
    isLoading: Boolean,
    payments: List<UserOrderPayment>,
    isCredit: Boolean,
    isEnabled: Boolean,
    personalConsultantClick: () -> Unit,
    goToCheckoutClick: () -> Unit,
    choosePaymentClick: () -> Unit,
    chooseCreditClick: () -> Unit,
    paymentClick: (String) -> Unit,
    sbpPaymentClick: (String) -> Unit,
    checkPaymentClick: () -> Unit,
    orderPaymentsButtonVisible: (Boolean) -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize()
    ) {
        // Branch order matters: isLoading wins even when payments is non-empty, so a loaded list
        // stays hidden until the flag drops.
        when {
            isLoading -> {
                PaymentSkeleton()
            }

            // In this branch isCredit is already true whenever ChoosePayment is reached, so the
            // forced true equals isCredit; with the empty list, paymentButtonState below is null
            // and the credit alert shows the contact-us text.
            payments.isEmpty() -> when {
                !isCredit -> {
                    PersonalConsultantPayment(personalConsultantClick)
                }

                else -> ChoosePayment(
                    payments = payments,
                    isCreditMode = true,
                    isEnabled = isEnabled,
                    choosePaymentClick = choosePaymentClick,
                    chooseCreditClick = chooseCreditClick,
                    paymentClick = paymentClick,
                    sbpPaymentClick = sbpPaymentClick,
                    checkPaymentClick = checkPaymentClick,
                    orderPaymentsButtonVisible = orderPaymentsButtonVisible,
                )
            }

            else -> {
                // Non-empty list: credit mode follows isCredit as given, so both credit and
                // non-credit orders share this body.
                ChoosePayment(
                    payments = payments,
                    isCreditMode = isCredit,
                    isEnabled = isEnabled,
                    choosePaymentClick = choosePaymentClick,
                    chooseCreditClick = chooseCreditClick,
                    paymentClick = paymentClick,
                    sbpPaymentClick = sbpPaymentClick,
                    checkPaymentClick = checkPaymentClick,
                    orderPaymentsButtonVisible = orderPaymentsButtonVisible,
                )
            }
        }
    }
}

/**
 * Static placeholder that keeps the card's title and outline while data loads: a 90dp block, a
 * full-width and a 30%-width text line, then a 48dp bar.
 */
@Composable
fun PaymentSkeleton() {
    // Padding comes before and after clip/background, so the first 16dp is an outer margin outside
    // the card and the second is inner spacing inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize()
            .padding(16.dp)
            .clip(shape = RoundedCornerShape(size = 16.dp))
            .background(AppTheme.colors.cardBackground)
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.payment_text_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )

        Spacer(modifier = Modifier.height(height = 16.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 90.dp)
                .clip(shape = RoundedCornerShape(size = 16.dp))
                .background(color = AppTheme.colors.skeleton)
        )

        Spacer(modifier = Modifier.height(height = 16.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 16.dp)
                .clip(shape = RoundedCornerShape(size = 4.dp))
                .background(color = AppTheme.colors.skeleton)
        )

        Spacer(modifier = Modifier.height(height = 4.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.3f)
                .height(height = 16.dp)
                .clip(shape = RoundedCornerShape(size = 4.dp))
                .background(color = AppTheme.colors.skeleton)
        )

        Spacer(modifier = Modifier.height(height = 16.dp))

        // A 24dp corner radius on a 48dp-high bar makes both ends fully round.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 48.dp)
                .clip(shape = RoundedCornerShape(size = 24.dp))
                .background(color = AppTheme.colors.skeleton)
        )
    }
}

/**
 * Shown when there is nothing to pay online; the only action is the button, which calls
 * buttonClick with no arguments.
 */
@Composable
fun PersonalConsultantPayment(buttonClick: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .clip(shape = RoundedCornerShape(size = 16.dp))
            .background(AppTheme.colors.cardBackground)
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.payment_text_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The alert text is fixed here, unlike ChoosePayment, where it depends on credit mode and
        // the payment's link.
        AlertInfo(alertText = stringResource(R.string.payment_alert_info_text))
        Spacer(modifier = Modifier.height(16.dp))
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.payment_with_consultant_button_text),
            onClick = { buttonClick() }
        )
    }
}

/**
 * Builds the payment card from the list: a selector, an optional credit alert, then at most one
 * action button chosen from the preferred payment.
 */
@Composable
fun ChoosePayment(
    payments: List<UserOrderPayment>,
    isCreditMode: Boolean,
    isEnabled: Boolean,
    choosePaymentClick: () -> Unit,
    chooseCreditClick: () -> Unit,
    paymentClick: (String) -> Unit,
    sbpPaymentClick: (String) -> Unit,
    checkPaymentClick: () -> Unit,
    orderPaymentsButtonVisible: (Boolean) -> Unit,
) {
    // No bottom padding on the card itself; the button column adds 16dp at the bottom, so the card
    // ends without it when no button is drawn.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .clip(shape = RoundedCornerShape(size = 16.dp))
            .background(AppTheme.colors.cardBackground)
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.payment_text_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        // isSelected is true exactly when not in credit mode; choosePaymentClick and
        // chooseCreditClick are forwarded untouched.
        ChoosePaymentView(
            payments = payments,
            isSelected = !isCreditMode,
            choosePaymentClick = choosePaymentClick,
            chooseCreditClick = chooseCreditClick,
        )

        // Prefer the main payment, otherwise fall back to the first one
        val paymentButtonState = payments.find { it.isMain } ?: payments.getOrNull(0)
        // The credit alert has three outcomes: no payment at all gives the contact-us text, a
        // payment with hasPaymentLink gives the ready-to-pay text, and any other payment gives the
        // no-link text.
        if (isCreditMode) {
            val text = when {
                paymentButtonState == null -> stringResource(R.string.payment_calculator_contact_us_text)
                paymentButtonState.hasPaymentLink -> stringResource(R.string.payment_alert_info_ready_payment_text)
                else -> stringResource(R.string.payment_alert_info_no_link_text)
            }
            AlertInfo(alertText = text)
            Spacer(modifier = Modifier.height(16.dp))
        }

        // The factory receives a possibly null payment; when it yields ButtonState.None, nothing
        // below is drawn and orderPaymentsButtonVisible is never called from this card.
        val buttonState = PaymentButtonStateFactory.create(paymentButtonState)
        // Read in raw pixels, the same unit as positionInWindow, so the two can be compared
        // directly without density conversion.
        val screenHeight: Int = LocalContext.current.resources.displayMetrics.heightPixels
        if (buttonState != ButtonState.None) {
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    // Reports whether the buttons start within the screen height
                    .onGloballyPositioned { coordinates ->
                        val yOffset = coordinates.positionInWindow().y
                        // Only the top edge is tested: on a 2400 px screen a column at y = 1800
                        // gives true, at y = 2500 false, and at y = 2390 true even though nearly
                        // all of it lies below the screen.
                        val isVisible = yOffset <= screenHeight
                        // Runs on every layout pass that places the column, so the caller may
                        // receive the same value many times and should treat it as a level, not an
                        // event.
                        orderPaymentsButtonVisible(isVisible)
                    },
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Exactly one button is drawn per state; every branch except LegalEntity and None
                // reads its payment link at click time from the captured payment.
                when (buttonState) {
                    ButtonState.Sber -> BankPayButton(
                        text = stringResource(R.string.payment_calculator_pay_button_text),
                        backgroundColor = Color(0xFF21A038),
                        contentColor = AppTheme.colors.textPrimary,
                        trailingIcon = R.drawable.ic_sber,
                        enabled = isEnabled,
                        isLoading = false
                    ) {
                        // orDefault() turns a missing payment or link into a non-null String, so
                        // paymentClick always receives a value even when paymentButtonState is
                        // null.
                        paymentClick(paymentButtonState?.paymentLink.orDefault())
                    }

                    ButtonState.TBank -> BankPayButton(
                        text = stringResource(R.string.payment_calculator_pay_button_text),
                        backgroundColor = Color(0xFFFFDD2D),
                        contentColor = AppTheme.colors.accent,
                        trailingIcon = R.drawable.ic_tbank,
                        enabled = isEnabled,
                        isLoading = false
                    ) {
                        paymentClick(paymentButtonState?.paymentLink.orDefault())
                    }

                    // Unlike the other bank buttons, this one uses a leading icon and its own
                    // deferred-payment text, but it still goes through the same paymentClick.
                    ButtonState.TBankDeferred -> BankPayButton(
                        text = stringResource(R.string.payment_calculator_deferred_payment_button_text),
                        backgroundColor = Color(0xFFFFDD2D),
                        contentColor = AppTheme.colors.accent,
                        leadingIcon = R.drawable.ic_tbank_deferred,
                        enabled = isEnabled,
                        isLoading = false
                    ) {
                        paymentClick(paymentButtonState?.paymentLink.orDefault())
                    }

                    ButtonState.Yandex -> YandexPayButton(
                        isCompact = false,
                        isLoading = false,
                        enabled = isEnabled,
                    ) {
                        paymentClick(paymentButtonState?.paymentLink.orDefault())
                    }

                    // isEnabled is passed to this button as isSelected, not as an enabled flag.
                    ButtonState.OnlineCard -> PayButton(
                        isSelected = isEnabled
                    ) {
                        paymentClick(paymentButtonState?.paymentLink.orDefault())
                    }

                    // Carries no link; the caller only learns that a check was requested.
                    ButtonState.LegalEntity -> CheckPaymentButton(isSelected = isEnabled) { checkPaymentClick() }

                    ButtonState.Sbp -> BankPayButton(
                        text = stringResource(R.string.payment_calculator_pay_button_text),
                        backgroundColor = Color(0xFF1D1346),
                        contentColor = AppTheme.colors.textPrimary,
                        trailingIcon = R.drawable.ic_sbp,
                        enabled = isEnabled,
                        isLoading = false
                    ) {
                        // Goes to sbpPaymentClick instead of paymentClick, so the caller can
                        // handle this link on its own path.
                        sbpPaymentClick(paymentButtonState?.paymentLink.orDefault())
                    }

                    // Reuses the shared primaryButton rather than a bank button, and sends its
                    // link through paymentClick like the pay states.
                    ButtonState.Credit -> primaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.payment_credit_button_text),
                        isLoading = false,
                        onClick = { paymentClick(paymentButtonState?.paymentLink.orDefault()) },
                        enabled = isEnabled
                    )

                    // Cannot be reached because the enclosing if already excludes None; it keeps
                    // the when covering every state.
                    ButtonState.None -> {}
                }
            }
        }
    }
}
