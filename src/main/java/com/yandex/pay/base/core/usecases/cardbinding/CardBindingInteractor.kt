/*
 * Binds a new card and reports progress as AddStateEvent values. Card data is encrypted, a binding
 * is created and verified, its status is polled until success, then the card is synced and added.
 * bindNewCard returns a cold flow that runs this work on the io dispatcher and copies each event
 * into the shared state. The state changes only while that flow is collected.
 */
package com.yandex.pay.base.core.usecases.cardbinding

import bindingusecases.CheckCardBindingUseCase
import bindingusecases.NewCardBindingUseCase
import bindingusecases.EncryptCardDataUseCase
import bindingusecases.SyncCardUseCase
import bindingusecases.VerifyCardBindingUseCase
import com.yandex.pay.base.core.usecases.cards.AddCardUseCase
import pq.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import wi.AddStateEvent
import wi.NewCardData

internal class CardBindingInteractor(
    private val coroutineDispatchers: CoroutineDispatchers,

    private val encryptCardDataUseCase: EncryptCardDataUseCase,
    private val newCardBindingUseCase: NewCardBindingUseCase,
    private val verifyCardBindingUseCase: VerifyCardBindingUseCase,
    private val checkCardBindingUseCase: CheckCardBindingUseCase,
    private val syncCardUseCase: SyncCardUseCase,
    private val addCardUserCase: AddCardUseCase,
) {
    /**
     * Starts at Initial and keeps the last event from the most recent collected binding flow.
     */
    private val mutableState = MutableStateFlow<AddStateEvent>(AddStateEvent.Initial)

    /** Current card binding state. */
    val state: StateFlow<AddStateEvent> = mutableState

    private fun cardBindingFlow(newCardData: NewCardData) = flow {
        try {
            emit(AddStateEvent.Loading)
            val encryptCardData = encryptCardDataUseCase.execute(newCardData)
            // getOrThrow turns a failed Result into an exception, so later steps run only after
            // each earlier step succeeds.
            val cardToken = newCardBindingUseCase.execute(encryptCardData).getOrThrow()
            val cardBindingToken = verifyCardBindingUseCase.execute(cardToken).getOrThrow()
            // Polling states are forwarded until the binding succeeds.
            val uuid = checkCardBindingUseCase.execute(cardBindingToken.value)
                .onEach { emit(it) }
                .filterIsInstance<AddStateEvent.Success>()
                .first()
                .data
            // The uuid comes from the first Success polling event, and first stops collecting the
            // polling flow there.
            val card = syncCardUseCase.execute(uuid).getOrThrow()
            addCardUserCase(card)
            emit(AddStateEvent.Added(card))
        } catch (error: Throwable) {
            // A failure in any step ends the flow with one Error event instead of throwing to the
            // collector.
            emit(AddStateEvent.Error(error))
        }
    }

    /**
     * Adds card via binding flow.
     * @param newCardData a new card data.
     */
    suspend fun bindNewCard(newCardData: NewCardData): Flow<AddStateEvent> =
        cardBindingFlow(newCardData)
            .flowOn(coroutineDispatchers.io)
            .onEach { mutableState.emit(it) }
}
