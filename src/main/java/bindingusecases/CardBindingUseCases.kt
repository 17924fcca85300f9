/*
 * Splits binding a card into steps: the card's fields become a request, NewCardBindingUseCase
 * starts the binding and returns its id, and that id is what verifying, polling and syncing take.
 * Every step but polling returns a Result from YPayApi, while CheckCardBindingUseCase returns a
 * cold Flow of progress events and throws when polling fails. SyncCardUseCase turns the saved card
 * into the app's CardItem.
 */
package bindingusecases

import converter.UserCardsConverter
import com.yandex.pay.core.network.polling.startPolling
import dto.CardSyncRequest
import dto.CheckCardBindingRequest
import dto.NewCardBindingRequest
import dto.PollingResult
import dto.PollingResultStatus
import dto.VerifyCardBindingRequest
import com.yandex.pay.core.network.polling.PollingStep
import jp.YPayApi
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import options.PollingOptions
import params.CardBindingCheckParams
import wi.AddStateEvent
import wi.CardItem
import wi.NewCardData
import wi.ThreeDsChallenge

/** The card as the binding request carries it (the payment server's stand-in takes it as typed). */
internal class EncryptCardDataUseCase {
    /**
     * Copies pan, month, year and csc into the request field for field.
     */
    suspend fun execute(card: NewCardData): NewCardBindingRequest =
        NewCardBindingRequest(card.pan, card.month, card.year, card.csc)
}

/** Starts binding the card at the payment server: the binding's id. */
internal class NewCardBindingUseCase(private val api: YPayApi) {
    /**
     * A failed call stays a failed Result; map extracts bindingId only from a successful answer.
     */
    suspend fun execute(request: NewCardBindingRequest): Result<String> = api.newCardBinding(request).map { it.bindingId }
}

/** Has the card's bank verify the binding: what the binding is checked with. */
internal class VerifyCardBindingUseCase(private val api: YPayApi) {
    /**
     * The id placed in CardBindingCheckParams comes from the verify answer, not from the argument.
     */
    suspend fun execute(bindingId: String): Result<CardBindingCheckParams> =
        api.verifyCardBinding(VerifyCardBindingRequest(bindingId)).map { CardBindingCheckParams(it.bindingId) }
}

/**
 * Polls the binding until the bank authorizes it: each answer is a progress event (with the bank's
 * 3DS page while it waits for the user), then Success with the binding's id.
 */
internal class CheckCardBindingUseCase(
    private val api: YPayApi,
    private val options: PollingOptions = PollingOptions(timeout = 10.minutes, retryInterval = 300.milliseconds),
) {
    /**
     * Polling starts each time the flow is collected. A failed check throws via getOrThrow, and
     * the Result that startPolling ends with is unwrapped the same way, so collectors must catch.
     * By default, requests repeat every 300 ms with a 10 minute timeout.
     */
    fun execute(bindingId: String): Flow<AddStateEvent> = flow {
        startPolling({ api.checkCardBinding(CheckCardBindingRequest(bindingId)).getOrThrow() }, { answer: PollingResult ->
            val body = answer.result
            // Only AUTHORIZED ends polling with Success; any other status, or a null result, emits
            // Progress and retries.
            if (body?.status == PollingResultStatus.AUTHORIZED) {
                emit(AddStateEvent.Success(bindingId))
                PollingStep.Done
            } else {
                // A challenge needs challengeUrl, and a missing returnUrl becomes empty; with no
                // challengeUrl, Progress carries null.
                val challenge = body?.challengeUrl?.let { ThreeDsChallenge(it, body.returnUrl.orEmpty()) }
                emit(AddStateEvent.Progress(challenge))
                PollingStep.Retry
            }
        }, options).getOrThrow()
    }
}

/** Saves the authorized binding among the user's cards: the new card. */
internal class SyncCardUseCase(private val api: YPayApi, private val converter: UserCardsConverter) {
    /**
     * The card is converted alone, with no extra data. single throws unless exactly one item comes
     * back, and since map is not mapCatching, that exception escapes the Result.
     */
    suspend fun execute(bindingId: String): Result<CardItem> = api.syncCard(CardSyncRequest(bindingId)).map { card ->
        converter.convertUserCards(listOf(card), emptyMap(), null, null, card.id).single()
    }
}
