/*
 * Gives each event its name only through toString, so that name is what string templates and
 * logging calls receive; the objects carry no other state and share no base type.
 */
package il

/** Analytics events of the payment screen's experiment variants and the card input it may switch to. */
internal object ContinuousFlowEvent { override fun toString() = "ypay_payment_continuous_flow" }
/**
 * The card input events are told apart only by their strings, so renaming an object keeps its
 * reported name.
 */
internal object ContinueCardInputEvent { override fun toString() = "ypay_payment_continue_card_input" }
internal object OpenCardInputContinueEvent { override fun toString() = "ypay_payment_open_card_input_continue" }
internal object OpenCardInputEvent { override fun toString() = "ypay_payment_open_card_input" }
internal object ReturnToCardInputEvent { override fun toString() = "ypay_payment_return_to_card_input" }
internal object ReturnCardInputEvent { override fun toString() = "ypay_payment_return_card_input" }
internal object ShowCardInputEvent { override fun toString() = "ypay_payment_show_card_input" }
