/*
 * Combines the card-number, expiration-date and CVV inputs into one layout and drives them as a
 * group. It passes locking, focus and keyboard-action callbacks to each child field, and shows the
 * masked card number taken from card details. It collapses or expands the layout by switching
 * between two constraint sets. Two flags are shared state: expanded stops repeated collapse or
 * expand calls, and scanAvailable keeps the last scan setting so expand can show the scan button
 * again after collapse hid it. Callers reach single fields through the getters to validate or fill
 * them.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.yandex.pay.base.presentation.views.cardbinding.contract.TextState
import gl.CardInputViewBinding
import ji.ConstraintIds
import no.CardDetails
import po.hide
import po.postCollapseTransition
import po.show

public class CardInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated and attached to this view during construction, and binding.root is the view both
     * constraint sets are later applied to.
     */
    private val binding =
        CardInputViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both constraint sets are cloned once here from layout resources, so collapse and expand only
     * apply them and never re-read the resources.
     */
    private val visibleConstraints = ConstraintSet().apply {
        clone(context, ConstraintIds.view_card_input)
    }

    private val hiddenConstraints = ConstraintSet().apply {
        clone(context, ConstraintIds.view_card_input_hidden)
    }

    /**
     * The platform's long animation time, in milliseconds, used for both the collapse and the
     * expand transition.
     */
    private val animationDuration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()

    private val cardNumberInput = binding.cardNumberInput
    private val expirationDateInput = binding.expirationDateInput
    private val cvvInput = binding.cvvInput

    private var scanAvailable = false
    /**
     * Starts true, so the first call to expand returns at once and the first call to collapse
     * runs.
     */
    private var expanded = true

    init {
        // Stays hidden until setScanAvailable reports scanning as available.
        binding.scanButton.visibility = View.INVISIBLE
    }

    public fun setCardDetails(details: CardDetails) {
        // Only the last four characters of the card number go into the masked field; e.g. a number
        // ending 4242 gives 4242, and a number shorter than four characters is kept whole.
        cardNumberInput.textFieldValueMasked = "%s".format(details.card.number.takeLast(4))
        cardNumberInput.moveCursorToEnd()
        cardNumberInput.setCardIcon(details.cardIcon)
    }

    /**
     * Chooses which of the two card-number fields is visible; any other state leaves both fields
     * as they are.
     */
    public fun setTextState(state: TextState) {
        when (state) {
            TextState.REGULAR -> {
                cardNumberInput.binding.cardInput.show()
                cardNumberInput.binding.cardInputMasked.hide()
            }

            TextState.MASKED -> {
                cardNumberInput.binding.cardInput.hide()
                cardNumberInput.binding.cardInputMasked.show()
            }

            else -> {
                // No action
            }
        }
    }

    /**
     * The same callback serves all three fields; passing null makes every listener return false,
     * so the keyboard's default handling runs.
     */
    public fun setEditorAction(commonAction: (() -> Unit)?) {
        bindEditorActions(commonAction, commonAction, commonAction)
    }

    private fun bindEditorActions(
        onCardEditDone: (() -> Unit)?,
        onExpirationDateEditDone: (() -> Unit)?,
        onCvvEditDone: (() -> Unit)?,
    ) {
        cardNumberInput.binding.cardInput.setOnEditorActionListener(createEditorActionListener(onCardEditDone))
        expirationDateInput.binding.input.setOnEditorActionListener(createEditorActionListener(onExpirationDateEditDone))
        cvvInput.binding.cvvInput.setOnEditorActionListener(createEditorActionListener(onCvvEditDone))
    }

    private fun createEditorActionListener(action: (() -> Unit)?): TextView.OnEditorActionListener {
        return TextView.OnEditorActionListener { _, actionId, _ ->
            handleEditorAction(action, actionId)
        }
    }

    /**
     * Consumes only IME_ACTION_NEXT when a callback is set; e.g. IME_ACTION_DONE, or NEXT with a
     * null action, returns false and is left to the system.
     */
    private fun handleEditorAction(action: (() -> Unit)?, actionId: Int): Boolean {
        if (actionId != EditorInfo.IME_ACTION_NEXT || action == null) {
            return false
        }
        action.invoke()
        return true
    }

    public fun setScanAvailable(
        isAvailable: Boolean,
        onScanAction: (() -> Unit)?,
    ) {
        // The button shows only when scanning is available and the view is expanded; if it is made
        // available while collapsed it stays invisible, and expand shows it later from the stored
        // flag.
        binding.scanButton.visibility = if (isAvailable && expanded) View.VISIBLE else View.INVISIBLE
        scanAvailable = isAvailable
        // The listener is replaced on every call, so only the latest onScanAction runs.
        binding.scanButton.setOnClickListener {
            onScanAction?.invoke()
        }
    }

    public fun getCardCvvInput(): CvvInput {
        return cvvInput
    }

    public fun getCardExpirationDateInput(): ExpirationDateInput {
        return expirationDateInput
    }

    public fun getCardNumberInput(): CardNumberInput {
        return cardNumberInput
    }

    public fun setLocked(isLocked: Boolean) {
        cardNumberInput.setLocked(isLocked)
        cvvInput.setLocked(isLocked)
        expirationDateInput.setLocked(isLocked)
    }

    public fun focusCvv() {
        cvvInput.focus()
    }

    public fun focusExpirationDate() {
        expirationDateInput.focus()
    }

    public fun focusCardNumber() {
        cardNumberInput.focus()
    }

    public fun collapse() {
        // Repeated calls are ignored, so the constraints and the transition are not applied again
        // while already collapsed.
        if (!expanded) {
            return
        }

        expanded = false
        hiddenConstraints.applyTo(binding.root)
        binding.scanButton.visibility = View.INVISIBLE
        binding.root.postCollapseTransition(animationDuration)
    }

    public fun expand() {
        if (expanded) {
            return
        }

        expanded = true
        visibleConstraints.applyTo(binding.root)
        binding.scanButton.visibility = if (scanAvailable) View.VISIBLE else View.INVISIBLE
        binding.root.postCollapseTransition(animationDuration)
    }
}
