/*
 * Models a new card as typed in the form and, as a sealed class, the states a card binding
 * reports, so a when over AddStateEvent must handle Initial, Loading, Progress, Success, Failure,
 * Error and Added. Only Progress, Success, Error and Added carry data; ThreeDsChallenge pairs the
 * bank page with its return address.
 */
package wi

/** A new card as typed in the form: number, expiry month and year (two digits each) and CVC. */
internal data class NewCardData(
    val pan: String,
    val month: String,
    val year: String,
    val csc: String,
)

/** The steps of adding a card (CardBindingInteractor). */
internal sealed class AddStateEvent {
    object Initial : AddStateEvent()

    /** The binding has started. */
    object Loading : AddStateEvent()

    /** The payment server checks the binding; [challenge] is set while it waits for the bank's 3DS confirmation. */
    data class Progress(val challenge: ThreeDsChallenge?) : AddStateEvent()

    /** The bank authorized the binding [data]. */
    data class Success(val data: String) : AddStateEvent()

    /** The bank refused the binding. */
    object Failure : AddStateEvent()

    /**
     * Unlike Failure, which carries nothing, Error holds the thrown exception.
     */
    data class Error(val error: Throwable) : AddStateEvent()

    /** The card is in the user's cards. */
    data class Added(val card: CardItem) : AddStateEvent()
}

/** The bank's 3DS page for a binding, and the address it returns to once the user has confirmed. */
internal data class ThreeDsChallenge(val url: String, val returnUrl: String)
