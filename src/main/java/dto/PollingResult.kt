/*
 * Every field is nullable, and AUTHORIZED is the only status the enum names, so callers must
 * handle a null body or a null status.
 */
package dto

/**
 * One answer of the payment server while a card binding is polled; while the bank waits for the
 * user's 3DS confirmation it names its page ([Body.challengeUrl]) and where that page returns.
 */
data class PollingResult(val result: Body?) {
    data class Body(val status: PollingResultStatus?, val challengeUrl: String? = null, val returnUrl: String? = null)
}

/** Card binding status; AUTHORIZED ends the binding. */
enum class PollingResultStatus {
    AUTHORIZED,
}
