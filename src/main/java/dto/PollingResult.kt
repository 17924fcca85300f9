package dto

/** One answer of the payment server while a card binding is polled. */
data class PollingResult(val result: Body?) {
    data class Body(val status: PollingResultStatus?)
}

/** Card binding status; AUTHORIZED ends the binding. */
enum class PollingResultStatus {
    AUTHORIZED,
}
