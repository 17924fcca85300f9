/*
 * Renders a floating payment bar: a rounded row showing the held item count and total on the left
 * and one payment button on the right. FlyingPaymentsBlock lays out the bar and passes its payment
 * list and callbacks unchanged to PaymentButtonPlace. PaymentButtonPlace picks one payment, maps
 * it to a ButtonState through paymentMethodToButtonState and draws the matching button. Clicks
 * leave only through the three callbacks, and nothing here holds state, so each recomposition
 * picks again from the current list.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import formatting.currencyText
import mapping.paymentMethodToButtonState
import resources.R
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.repo.orders.model.UserOrderPayment
import ru.ixvaza.compose.theme.AppTheme

/**
 * Единственный кандидат на показ: главный способ или первый доступный.
 */
@Composable
fun PaymentButtonPlace(
    payments: List<UserOrderPayment>,
    enabled: Boolean,
    paymentClick: (String?) -> Unit,
    sbpPaymentClick: (String?) -> Unit,
    checkPaymentClick: () -> Unit,
) {
    // A main payment wins over list order, otherwise the first entry is used. For
    // [card(isMain=false), sbp(isMain=true)] the sbp entry is picked; with no main entry the card
    // is picked; an empty list gives null, which is still passed to the mapper.
    val payment = payments.firstOrNull { it.isMain } ?: payments.firstOrNull()
    val buttonState = paymentMethodToButtonState(payment)

    // Show primary button based on state
    when (buttonState) {
        // Button widths differ per branch (144, 132 or 160 dp, or unset), while set heights stay
        // at 40 dp so they fit inside the 56 dp bar.
        ButtonState.OnlineCard -> {
            primaryButton(
                text = stringResource(R.string.pay),
                modifier = Modifier
                    .width(144.dp)
                    .height(40.dp),
                accented = true,
                enabled = enabled,
            ) {
                // A missing payment or a null paymentLink reaches the callback as an empty string,
                // not null, even though the callback type allows null.
                paymentClick(payment?.paymentLink.orEmpty())
            }
        }

        // Only this branch sends the link to sbpPaymentClick; the other branches that carry a link
        // use paymentClick.
        ButtonState.Sbp -> {
            BankPayButton(
                text = stringResource(R.string.pay),
                modifier = Modifier
                    .width(132.dp)
                    .height(40.dp),
                backgroundColor = Color(0xFF1D1346),
                contentColor = AppTheme.colors.surface,
                leadingIcon = R.drawable.sbp_logo,
                enabled = enabled,
                isLoading = false,
            ) {
                sbpPaymentClick(payment?.paymentLink.orEmpty())
            }
        }

        // The branded branches share BankPayButton and differ only in width, colours, logo and,
        // for the deferred one, the label. isLoading is fixed to false, so they never show a
        // loading state.
        ButtonState.Sber -> {
            BankPayButton(
                text = stringResource(R.string.pay),
                modifier = Modifier
                    .width(144.dp)
                    .height(40.dp),
                backgroundColor = Color(0xFF21A038), // Sber color
                contentColor = AppTheme.colors.surface,
                leadingIcon = R.drawable.sber_logo,
                enabled = enabled,
                isLoading = false,
            ) {
                paymentClick(payment?.paymentLink.orEmpty())
            }
        }

        ButtonState.TBank -> {
            BankPayButton(
                text = stringResource(R.string.pay),
                modifier = Modifier
                    .width(144.dp)
                    .height(40.dp),
                backgroundColor = Color(0xFFFFDD2D), // T-Bank color
                contentColor = AppTheme.colors.textPrimary,
                leadingIcon = R.drawable.tbank_logo,
                enabled = enabled,
                isLoading = false,
            ) {
                paymentClick(payment?.paymentLink.orEmpty())
            }
        }

        ButtonState.TBankDeferred -> {
            BankPayButton(
                text = stringResource(R.string.pay_deferred),
                modifier = Modifier
                    .width(160.dp)
                    .height(40.dp),
                backgroundColor = Color(0xFFFFDD2D), // T-Bank color
                contentColor = AppTheme.colors.textPrimary,
                leadingIcon = R.drawable.tbank_deferred_logo,
                enabled = enabled,
                isLoading = false,
            ) {
                paymentClick(payment?.paymentLink.orEmpty())
            }
        }

        ButtonState.Yandex -> {
            // This button gets a bare Modifier and the compact form, so its size comes from
            // YandexPayButton itself rather than from a fixed 40 dp height.
            YandexPayButton(
                modifier = Modifier,
                isCompact = true,
                enabled = enabled,
            ) {
                paymentClick(payment?.paymentLink.orEmpty())
            }
        }

        ButtonState.LegalEntity -> {
            val buttonMod = Modifier
                .width(120.dp)
                .height(40.dp)
            // Here enabled drives isSelected instead of an enabled flag, and the click carries no
            // link: it calls checkPaymentClick.
            PayButton(
                isSelected = enabled,
            ) {
                checkPaymentClick()
            }
        }

        ButtonState.Credit -> {
            // No width is set here, unlike the other branches, so the width comes from
            // primaryButton's own sizing.
            primaryButton(
                text = stringResource(R.string.pay_credit),
                modifier = Modifier
                    .height(40.dp),
                accented = true,
                enabled = enabled,
            ) {
                paymentClick(payment?.paymentLink.orEmpty())
            }
        }

        ButtonState.None -> {
            // No payment method available
        }
    }
}

/**
 * Отображает плавающий блок с кнопками оплаты
 *
 * @param payments Список доступных методов оплаты
 * @param enabled Активность кнопок
 * @param paymentClick Колбэк при клике на обычную кнопку оплаты (payment link)
 * @param sbpPaymentClick Колбэк при клике на кнопку СБП (payment link)
 */
@Composable
fun FlyingPaymentsBlock(
    payments: List<UserOrderPayment>,
    enabled: Boolean,
    holdTotalCount: Int,
    holdTotalSum: Int,
    paymentClick: (String?) -> Unit,
    sbpPaymentClick: (String?) -> Unit,
    checkPaymentClick: () -> Unit,
) {
    // Modifier order in the Row matters. The 76 dp bottom padding and the 16 dp margin sit outside
    // the bar, leaving 92 dp below it. Clip comes before background, so the surface colour is
    // rounded, and the last horizontal padding insets the content inside that colour.
    val buttonSize = 56.dp
    val margin = 16.dp
    val cornerRadius = 16.dp

    // Плавающий блок оплаты с фиксированными размерами
    Row(
        modifier = Modifier
            .padding(bottom = 76.dp)
            .padding(margin)
            .fillMaxWidth()
            .height(buttonSize)
            .clip(RoundedCornerShape(cornerRadius))
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            // holdTotalCount is passed twice: once to choose the plural form and once as the
            // format argument, so a count of 3 selects the form for three and prints 3.
            Text(
                text = pluralStringResource(R.plurals.label_order_size, holdTotalCount, holdTotalCount),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.fonts.caption,
            )
            // The currency comes from the current LocalTPTypography composition value, not from
            // the payments.
            Text(
                text = currencyText(
                    holdTotalSum,
                    LocalTPTypography.current.currency,
                ),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.fonts.subtitle,
            )
        }
        // Spacer для заполнения пространства
        Spacer(Modifier.weight(1f))

        // The weighted Spacer before this call takes all leftover width, which pushes the button
        // to the bar's right edge.
        PaymentButtonPlace(payments, enabled, paymentClick, sbpPaymentClick, checkPaymentClick)
    }
}
