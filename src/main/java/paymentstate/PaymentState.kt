package paymentstate

import com.yandex.pay.base.presentation.features.payment.BottomBarState

/** State of the payment screen: where the payment stands and what its bottom bar shows. */
internal data class PaymentState(
    val status: PaymentStatus,
    val bottomBar: BottomBarState,
)

/** Where a payment stands: waiting, or the device fingerprinting page must be opened first. */
internal sealed interface PaymentStatus {
    object Idle : PaymentStatus
    data class Fingerprinting(val url: String, val payload: String) : PaymentStatus
}
