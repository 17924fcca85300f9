/*
 * Holds the add-gift sheet's state, the intents its view reports and the one-shot effects sent
 * back. The state starts on the default view with 3 SMS and 3 CVC attempts, no countdown and
 * resend unavailable.
 */
package cartgift

import ru.ixvaza.cart.loyalty.addgift.mvi.ActiveView

/**
 * The add-gift sheet's state as CartAddGiftViewModel writes it: the view shown (card number, SMS
 * code or CVC), what was typed in each, the attempts left and the resend countdown.
 */
data class CartAddGiftUiState(
    val activeView: ActiveView = ActiveView.DEFAULT,
    val isLoading: Boolean = false,
    val cardLastNumber: String = "",
    val phone: String = "",
    val smsCode: String = "",
    val smsAttempts: Int = 3,
    val showSnackbar: Boolean = false,
    val cvc: String = "",
    val cvcAttempts: Int = 3,
    val cvcAttemptsLeftText: String = "",
    val codeTimer: Int = 0,
    val isResendAvailable: Boolean = false,
) {
    /** The card number typed or scanned. */
    val cardNumber: String get() = cardLastNumber
}

/**
 * Changed intents carry the field's new text and SmsCodeSubmitted carries the code to check; the
 * rest are plain events.
 */
sealed class CartAddGiftIntent {
    data class CardFieldChanged(val text: String) : CartAddGiftIntent()
    data object CardClicked : CartAddGiftIntent()
    data object GiftSelected : CartAddGiftIntent()
    data class SmsCodeChanged(val code: String) : CartAddGiftIntent()
    data class SmsCodeSubmitted(val code: String) : CartAddGiftIntent()
    data object SmsDismissed : CartAddGiftIntent()
    data class CvcCodeChanged(val code: String) : CartAddGiftIntent()
    data object CvcDismissed : CartAddGiftIntent()
}

/**
 * Effects carry no data; showing and hiding a message are separate objects.
 */
sealed class CartAddGiftEffect {
    data object NavigateBackEffect : CartAddGiftEffect()
    data object ShowMessageEffect : CartAddGiftEffect()
    data object HideMessageEffect : CartAddGiftEffect()
}
