/*
 * Connects the add-card views to AddCardStore. Text watchers push each edit to the store, and
 * extension properties work out the main button and the input state from the view state.
 */
package addcardmappers

import addcardcontract.AddCardLockState
import addcardcontract.AddCardMessage
import addcardcontract.AddCardViewState
import addcardstore.AddCardStore
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.cardbinding.CardInputView
import no.CardDetails

/** Hands the typed expiry (MMYY) to the add-card store. */
internal class AddCardExpirationWatcher(private val store: AddCardStore) : TextWatcher {
    /**
     * Only afterTextChanged reports to the store; the other two callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    /**
     * A null Editable reaches the store as an empty string.
     */
    override fun afterTextChanged(editable: Editable?) = store.onExpirationChanged(editable?.toString().orEmpty())
}

/** Hands the typed card number (its digits) to the add-card store. */
internal class AddCardNumberWatcher(private val store: AddCardStore) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    /**
     * Only digits are sent, so formatting spaces drop out: "4111 1111" reaches the store as
     * "41111111".
     */
    override fun afterTextChanged(editable: Editable?) =
        store.onCardNumberChanged(editable?.filter(Char::isDigit)?.toString().orEmpty())
}

/** The main button waits until the form is complete, and shows progress while the card is added. */
internal val AddCardMessage.mainButtonState: MainButton.State
    get() = when (this) {
        is AddCardMessage.Payment -> if (action != null) MainButton.State.ENABLED else MainButton.State.DISABLED
        // Loading shows progress; Hint, and a Payment with a null action, keep the button
        // disabled.
        AddCardMessage.Loading -> MainButton.State.LOADING
        AddCardMessage.Hint -> MainButton.State.DISABLED
    }

/**
 * The title is the same string for every message.
 */
internal val AddCardMessage.mainButtonTitleRes: Int
    get() = R.string.ypay_add_new_card

/**
 * Null for every message except Payment, so the button then has nothing to run.
 */
internal val AddCardMessage.mainButtonAction: (() -> Unit)?
    get() = (this as? AddCardMessage.Payment)?.action

/** The fields take input unless the form is locked. */
internal val AddCardViewState.inputState: Boolean
    get() = lockState !is AddCardLockState.Locked

/** The text of the card number's error, if it has one. */
internal fun Fragment.errorText(details: CardDetails): String? = details.errorRes?.let(::getString)

/** Shows the payment system of the number typed or scanned. */
internal fun CardInputView.applyScan(details: CardDetails) {
    // Only the icon changes here; the number text itself is not set.
    getCardNumberInput().setCardIcon(details.cardIcon)
}
