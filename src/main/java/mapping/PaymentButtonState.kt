/*
 * Picks the order's pay button from its payment flags.
 */
package mapping

import ru.ixvaza.profile.orders.presentation.detail.compose.payment.ButtonState
import ru.ixvaza.repo.orders.model.UserOrderPayment

/** Which pay button an order's payment method gets; no method, or one paid on receipt, gets none. */
fun paymentMethodToButtonState(payment: UserOrderPayment?): ButtonState = when {
    // Flags are tried in order and the first true one wins. A payment that is both credit and
    // online gets Credit, and OnlineCard appears only when no earlier flag is set.
    payment == null -> ButtonState.None
    payment.isSbpQr -> ButtonState.Sbp
    payment.isSberPay -> ButtonState.Sber
    payment.isTinkoffBrokerInstallment -> ButtonState.TBankDeferred
    payment.isTinkoffPay -> ButtonState.TBank
    payment.isYandexPay -> ButtonState.Yandex
    payment.isInvoicePayment -> ButtonState.LegalEntity
    payment.isCredit -> ButtonState.Credit
    payment.isOnline -> ButtonState.OnlineCard
    else -> ButtonState.None
}
