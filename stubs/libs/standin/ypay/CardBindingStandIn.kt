/*
 * Answers in process instead of over the network: calls take the object's lock, and refusals come
 * back as Result failures whose messages start with an HTTP status, such as 401 without a
 * YandexIdStandIn token. A binding goes new, verifying, then confirmed; syncCard then saves it
 * through PaymentServerStandIn.addCard.
 */
package standin.ypay

import dto.CardSyncRequest
import dto.CheckCardBindingRequest
import dto.NewCardBindingRequest
import dto.NewCardBindingResponse
import dto.PollingResult
import dto.PollingResultStatus
import dto.VerifyCardBindingRequest
import dto.VerifyCardBindingResponse
import jp.CardBindingApi
import sp.UserCardResponse

/**
 * Stand-in for the payment server's card binding and the card's bank: a new binding is verified
 * by the bank with a 3DS page ([challengeUrl]) that the user confirms ([confirmChallenge], the
 * bank's side, called by a test); until then the binding's check names that page, after it the
 * binding is authorized and can be saved among the signed-in user's cards. The card's number is
 * not checked here (the card rules are the app's); bank and payment system come from the number's
 * first digits.
 */
internal object CardBindingStandIn : CardBindingApi {

    private class Binding(val request: NewCardBindingRequest, var verifying: Boolean = false, var confirmed: Boolean = false)

    private val bindings = mutableMapOf<String, Binding>()

    // Issuers by the number's first six digits; other numbers are of an unnamed bank.
    private val issuers = mapOf("220220" to "Сбербанк", "427901" to "Сбербанк", "553691" to "Т-Банк", "437772" to "Т-Банк")

    fun challengeUrl(bindingId: String) = "https://pay.example/3ds/$bindingId"

    fun returnUrl(bindingId: String) = "https://pay.example/3ds/$bindingId/return"

    private fun <T> signedIn(answer: () -> T): Result<T> =
        if (YandexIdStandIn.getToken() == null) Result.failure(IllegalStateException("401 Unauthorized"))
        else synchronized(this) { runCatching(answer) }

    private fun binding(id: String) = bindings[id] ?: throw IllegalArgumentException("404 no binding $id")

    override suspend fun newCardBinding(request: NewCardBindingRequest) = signedIn {
        val id = "binding-${bindings.size + 1}"
        bindings[id] = Binding(request)
        NewCardBindingResponse(id)
    }

    override suspend fun verifyCardBinding(request: VerifyCardBindingRequest) = signedIn {
        binding(request.bindingId).verifying = true
        VerifyCardBindingResponse(request.bindingId)
    }

    override suspend fun checkCardBinding(request: CheckCardBindingRequest) = signedIn {
        val binding = binding(request.bindingId)
        when {
            binding.confirmed -> PollingResult(PollingResult.Body(PollingResultStatus.AUTHORIZED))
            binding.verifying -> PollingResult(PollingResult.Body(null, challengeUrl(request.bindingId), returnUrl(request.bindingId)))
            else -> PollingResult(PollingResult.Body(null))
        }
    }

    override suspend fun syncCard(request: CardSyncRequest) = signedIn {
        val binding = binding(request.bindingId)
        check(binding.confirmed) { "409 binding ${request.bindingId} not authorized" }
        val number = binding.request.cardNumber
        UserCardResponse(
            id = "card-${request.bindingId}",
            last4 = number.takeLast(4),
            network = when (number.first()) { '2' -> "MIR"; '4' -> "VISA"; '5' -> "MASTERCARD"; else -> "UNKNOWN" },
            issuerBank = issuers[number.take(6)] ?: "Банк",
            expirationMonth = binding.request.expirationMonth.toInt(),
            expirationYear = 2000 + binding.request.expirationYear.toInt(),
        )
    }.mapCatching { PaymentServerStandIn.addCard(it).getOrThrow() }

    /** The user confirmed the card on the bank's 3DS page at [url] (the bank's side; a test's call). */
    @Synchronized
    fun confirmChallenge(url: String) {
        bindings.entries.single { challengeUrl(it.key) == url }.value.confirmed = true
    }

    @Synchronized
    fun reset() = bindings.clear()
}
