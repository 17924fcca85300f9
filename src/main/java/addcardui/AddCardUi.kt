/*
 * Turns the add-card form's state into what the card input screens show, and feeds typed text back
 * into the form. AddCardUiMapper maps an AddCardMessage to the main button's state, title and
 * action. It also passes the entered number and icon to the CardInputView and picks the error
 * text. The two TextWatchers report each edit of the number and expiry fields to the
 * BaseAddCardViewModel. The expiry watcher first lets the model reformat the Editable in place,
 * and only then reports its text.
 */
package addcardui

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import carddetails.CardDetails
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base.BaseAddCardViewModel
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.cardbinding.CardInputView
import lm.AddCardMessage
import lm.AddCardViewState
import no.CardStatus

/** How the card input screens show the card form's state. */
internal object AddCardUiMapper {

    /**
     * The when covers every AddCardMessage, so a new message kind needs its own button state. Only
     * CardReady lets the button be pressed, and Loading shows progress.
     */
    fun buttonState(message: AddCardMessage): MainButton.State = when (message) {
        AddCardMessage.CardReady -> MainButton.State.ENABLED
        AddCardMessage.Loading -> MainButton.State.LOADING
        AddCardMessage.Hint, AddCardMessage.Error -> MainButton.State.DISABLED
    }

    fun buttonTitleRes(message: AddCardMessage): Int = R.string.ypay_add_new_card

    /** The button acts only on a complete card (the screen gives the action itself). */
    fun buttonAction(message: AddCardMessage): (() -> Unit)? =
        if (message is AddCardMessage.CardReady) ({}) else null

    /** "Next" on the keyboard moves on only from a complete card. */
    fun cardEditorAction(state: AddCardViewState): (() -> Unit)? = buttonAction(state.message)

    /** The view shows the typed number's last digits when masked, and its payment system's icon. */
    fun applyCardDetails(view: CardInputView, details: CardDetails) {
        // Spaces are stripped before wrapping, so "1234 5678" reaches the view as "12345678".
        view.setCardDetails(no.CardDetails(no.CardDetails.Card(details.cardNumber.value.replace(" ", "")), details.cardIcon))
    }

    /** The first field's error, in the order the fields are typed; none while all pass or are unfinished. */
    fun errorText(fragment: Fragment, details: CardDetails): String? =
        listOf(details.cardNumber.status, details.expirationDate.status, details.cvv.status)
            .filterIsInstance<CardStatus.Invalid>()
            .firstOrNull()
            ?.let { fragment.getString(it.errorRes) }
}

/** Hands the typed card number to the form in groups of four digits, as the form formats it (the field takes digits only). */
internal class CardNumberTextWatcher(private val viewModel: BaseAddCardViewModel<*>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(editable: Editable?) {
        // A null Editable is sent as an empty string, so clearing the field still reports a
        // change.
        viewModel.onCardNumberChanged(viewModel.formatCardNumber(editable?.toString().orEmpty()))
    }
}

/** Hands the typed expiry (MMYY) to the form, after the form has completed its month. */
internal class ExpirationDateTextWatcher(private val viewModel: BaseAddCardViewModel<*>) : TextWatcher {
    /**
     * Set on every edit from whether characters were removed (count > after), and read by
     * afterTextChanged of that same edit.
     */
    private var deleting = false
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        deleting = count > after
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(editable: Editable?) {
        editable ?: return
        // The Editable is changed in place first, so onExpirationDateChanged receives the
        // reformatted text; a null Editable skips both calls.
        viewModel.applyExpirationFormat(editable, resetEditedParts = deleting)
        viewModel.onExpirationDateChanged(editable.toString())
    }
}
