/*
 * Request and response bodies of card binding: binding a new card yields a bindingId, which the
 * verify, check and sync requests then carry.
 */
package dto

/** A new card for the payment server to bind to the signed-in user. */
internal data class NewCardBindingRequest(
    val cardNumber: String,
    val expirationMonth: String,
    val expirationYear: String,
    val cvn: String,
)

/**
 * The bindingId that each later request of this binding carries.
 */
internal data class NewCardBindingResponse(val bindingId: String)

/** Asks the card's bank to verify the binding (it may ask the user for a 3DS confirmation). */
internal data class VerifyCardBindingRequest(val bindingId: String)

internal data class VerifyCardBindingResponse(val bindingId: String)

internal data class CheckCardBindingRequest(val bindingId: String)

/** Saves an authorized binding among the user's cards. */
internal data class CardSyncRequest(val bindingId: String)
