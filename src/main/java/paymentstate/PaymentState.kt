/*
 * Gathers the payment screen's state in one immutable value. Its defaults describe a screen that
 * has just opened: no payment under way, a loading pay button, no avatar yet and its rows still
 * loading.
 */
package paymentstate

import com.yandex.pay.base.presentation.features.payment.BottomBarState

/** State of the payment screen: where the payment stands, the user's avatar, its rows and its bottom bar. */
internal data class PaymentState(
    val status: PaymentStatus = PaymentStatus.Idle,
    val bottomBar: BottomBarState = BottomBarState(showLegal = false, hasConnections = true, buttonState = BottomBarState.PayButtonState.LOADING),
    val avatar: AvatarState = AvatarState(),
    val cart: PaymentContent = PaymentContent.Loading,
)

/** Where a payment stands: waiting, or the device fingerprinting page must be opened first. */
internal sealed interface PaymentStatus {
    object Idle : PaymentStatus
    data class Fingerprinting(val url: String, val payload: String) : PaymentStatus
}
