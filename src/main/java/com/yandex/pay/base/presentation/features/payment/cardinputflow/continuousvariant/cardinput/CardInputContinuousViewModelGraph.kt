/*
 * Binds a new card through the interactor and turns the resulting stream of AddStateEvent values
 * into navigation. addCard cancels any earlier collection and starts a fresh one, so only the
 * latest binding drives the router. Each distinct state is passed to continuousBindingState, which
 * navigates only for outcome states.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import destinations.CardBindingResultDirections
import destinations.CardInputResultDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import fp.Router
import ni.ViewModelSource
import wi.AddStateEvent
import wi.NewCardData

internal class CardInputContinuousViewModelGraph(
    private val cardBindingInteractor: CardBindingInteractor,
    private val router: Router
) : ViewModel() {

    interface GraphProvider : ViewModelSource.DirectViewModelSource

    /**
     * Holds the collection job of the most recent addCard call, and is replaced on each call.
     */
    private var cardJob: Job? = null

    fun addCard(card: NewCardData) {
        viewModelScope.launch {
            // Only the latest binding flow is collected.
            cardJob?.cancel()
            cardJob = viewModelScope.launch {
                // distinctUntilChanged drops consecutive equal states, so a repeated outcome does
                // not navigate twice in a row.
                cardBindingInteractor.bindNewCard(card).distinctUntilChanged()
                    .collect { state -> continuousBindingState(state) }
            }
        }
    }

    private fun continuousBindingState(state: AddStateEvent) {
        viewModelScope.launch {
            // Initial, Loading, Progress and Success fall through with no navigation; only Error,
            // Failure and Added lead to a screen.
            if (
                state !is AddStateEvent.Initial &&
                state !is AddStateEvent.Loading &&
                state !is AddStateEvent.Progress && state !is AddStateEvent.Success
            ) {
                // Error and Failure both open the card-binding result screen, while Added opens
                // the card-input result screen.
                if (state is AddStateEvent.Error) {
                    router.navigate(CardBindingResultDirections.action())
                } else if (state is AddStateEvent.Failure) {
                    router.navigate(CardBindingResultDirections.action())
                } else if (state is AddStateEvent.Added) {
                    router.navigate(CardInputResultDirections.action())
                }
            }
        }
    }
}
