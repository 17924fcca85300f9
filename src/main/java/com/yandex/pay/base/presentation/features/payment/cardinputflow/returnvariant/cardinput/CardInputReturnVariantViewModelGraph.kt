/*
 * Starts binding a new card and turns each distinct binding state into navigation: an added card,
 * a failure or an error opens the result screen, and progress that carries a challenge opens 3DS
 * confirmation. Initial, loading and success states leave the screen where it is. Calls to
 * startAddCard share the job field, so only the flow from the most recent call is collected.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.cardinput

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import fp.Router
import ho.Confirm3dsDirections
import ho.ResultDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ni.ViewModelSource
import wi.AddStateEvent
import wi.NewCardData

internal class CardInputReturnVariantViewModelGraph(
    private val cardBindingInteractor: CardBindingInteractor,
    private val router: Router,
) : ViewModel() {

    /**
     * Handle to the collection started by the latest startAddCard call; it is null until the first
     * call and is cancelled before it is replaced.
     */
    private var job: Job? = null

    interface ViewModelDependencies : ViewModelSource.DirectViewModelSource

    private fun navigate(state: AddStateEvent) {
        when (state) {
            AddStateEvent.Loading -> Unit

            AddStateEvent.Initial -> Unit

            is AddStateEvent.Success -> Unit

            is AddStateEvent.Added -> {
                router.navigate(ResultDirections.actionToResult())
            }

            AddStateEvent.Failure, is AddStateEvent.Error -> {
                router.navigate(ResultDirections.actionToResult())
            }

            is AddStateEvent.Progress -> {
                // Progress without a challenge causes no navigation.
                if (state.challenge != null) router.navigate(Confirm3dsDirections.actionToConfirm3ds())
            }
        }
    }

    fun startAddCard(card: NewCardData) {
        // The cancel-and-replace step runs inside a coroutine on viewModelScope, and the inner
        // launch keeps its own Job so that a later call can cancel just this collection.
        viewModelScope.launch {
            // Only the latest binding is observed; a previous one is cancelled first.
            job?.cancel()
            job = viewModelScope.launch {
                // distinctUntilChanged drops a state equal to the previous one, so a repeated
                // Added or Failure does not navigate to the result screen a second time.
                cardBindingInteractor.bindNewCard(card).distinctUntilChanged().collect { state ->
                    navigate(state)
                }
            }
        }
    }
}
