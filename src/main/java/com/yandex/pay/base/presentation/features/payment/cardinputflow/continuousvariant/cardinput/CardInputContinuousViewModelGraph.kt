package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cards.AddStateEvent
import cards.NewCardData
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import destinations.CardBindingResultDirections
import destinations.CartConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.c_2
import kotlinx.coroutines.launch
import routing.Router
import viewmodels.ViewModelSource

/**
 * Holds the card binding flow for the whole input graph and maps its terminal states to
 * navigation.
 */
class CardInputContinuousViewModelGraph(
    private val cardBindingInteractor: CardBindingInteractor,
    private val router: Router
) : ViewModel() {

    interface GraphProvider : ViewModelSource.DirectViewModelSource

    private var cardJob: Job? = null

    fun addCard(card: NewCardData) {
        viewModelScope.launch {
            // Only the latest binding flow is collected.
            cardJob?.cancel()
            // The new job starts only after the previous one is cancelled, so a later card's
            // states never race an earlier card's.
            cardJob = viewModelScope.launch {
                c_2.s(cardBindingInteractor.bindNewCard(card))
                    .collect { state -> continuousBindingState(state) }
            }
        }
    }

    private fun continuousBindingState(state: AddStateEvent) {
        viewModelScope.launch {
            // Idle, Loading and Verifying are intermediate states and cause no navigation.
            if (
                state !is AddStateEvent.Idle &&
                state !is AddStateEvent.Loading &&
                state !is AddStateEvent.Verifying
            ) {
                // Error and Cancelled both lead to the binding result screen; any other terminal
                // state besides Success is ignored.
                if (state is AddStateEvent.Error) {
                    router.navigate(CardBindingResultDirections.action())
                } else if (state is AddStateEvent.Cancelled) {
                    router.navigate(CardBindingResultDirections.action())
                } else if (state is AddStateEvent.Success) {
                    // A successful binding returns to the cart.
                    router.navigate(CartConfig.action())
                }
            }
        }
    }
}
