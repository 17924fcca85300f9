/*
 * Starts binding a new card and turns the stream of AddStateEvent values from the interactor into
 * navigation. startAddCard cancels any earlier binding job, then collects the new flow in
 * viewModelScope. handleState sends Error and Success to the binding result screen and Failure to
 * the failure screen, and it ignores every other state.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import fp.Router
import ho.BindingFailureScreen
import ho.BindingResultScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ni.ViewModelSource
import wi.AddStateEvent
import wi.NewCardData

internal class AddCardViewModelGraph(
    private val router: Router,
    private val cardBindingInteractor: CardBindingInteractor
) : ViewModel() {

    /**
     * Holds the current binding collection so that a later startAddCard call can cancel it, and it
     * is cancelled with viewModelScope when the ViewModel is cleared.
     */
    private var job: Job? = null

    fun startAddCard(card: NewCardData) {
        viewModelScope.launch {
            // Only one binding runs at a time: the previous one is cancelled first.
            job?.cancel()
            job = viewModelScope.launch {
                // distinctUntilChanged drops a state equal to the one just before it, so a
                // repeated Error or Success does not trigger navigation twice in a row.
                cardBindingInteractor.bindNewCard(card).distinctUntilChanged().collect {
                    handleState(it)
                }
            }
        }
    }

    private fun handleState(state: AddStateEvent) {
        when (state) {
            is AddStateEvent.Initial -> {
            }
            is AddStateEvent.Loading -> {
            }
            is AddStateEvent.Progress -> {
            }
            is AddStateEvent.Error -> {
                router.navigate(BindingResultScreen.create())
            }
            is AddStateEvent.Success -> {
                router.navigate(BindingResultScreen.create())
            }
            is AddStateEvent.Failure -> {
                router.navigate(BindingFailureScreen.create())
            }
            is AddStateEvent.Added -> {
            }
        }
    }

    interface Dependencies : ViewModelSource.DirectViewModelSource
}
