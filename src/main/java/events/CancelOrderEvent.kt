/*
 * The class is sealed, so a when over it must cover every event; only ReasonSelected carries data,
 * the chosen reason's text.
 */
package events

/** What the order cancellation screen and its confirmation sheet send to CancelOrderViewModel. */
sealed class CancelOrderEvent {
    object Back : CancelOrderEvent()
    data class ReasonSelected(val reason: String) : CancelOrderEvent()
    object ConfirmCancel : CancelOrderEvent()
    /** The confirmation sheet's button. */
    object Close : CancelOrderEvent()
}
