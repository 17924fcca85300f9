/*
 * Turns card-binding events and user details into the feedback screen's UI state and moves on to
 * the next screen after a successful binding. Two collectors start at construction and run through
 * intent. One maps binding events to Success, Error or Loading. The other stores the user's
 * avatar. A Success also starts a 2-second timer that navigates through the router. checkState
 * lets the screen navigate at once if binding already succeeded.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback

import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.AddCardBackendFeedbackSideEffect
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.AddCardBackendFeedbackUiState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BoundCard
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.FeedbackState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.UserDetailsState
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import dp.CardInputViewModelContract
import store.StoreConfig
import store.StoreScope
import fp.Router
import hj.UserDetails
import ni.ViewModelSource
import variants.VariantScreensProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qk.GetUserDetailsUseCase
import kotlinx.coroutines.Dispatchers
import wi.AddStateEvent

internal class FeedBackViewModel(
    storeConfig: StoreConfig,
    router: Router,
    cardBindingIneractor: CardBindingInteractor,
    getUserDetailsUseCase: GetUserDetailsUseCase,
    variantScreensProvider: VariantScreensProvider
) : CardInputViewModelContract<AddCardBackendFeedbackUiState, AddCardBackendFeedbackSideEffect>(AddCardBackendFeedbackUiState.initial(), storeConfig, router) {

    /**
     * Holds the pending delayed navigation. Each new timer cancels the previous one, so at most
     * one is pending.
     */
    private var timerJob: Job? = null

    private val cardBindingInteractor = cardBindingIneractor

    private val getUserDetailsUseCase = getUserDetailsUseCase

    private val variantScreensProvider = variantScreensProvider

    /**
     * Sits after the field declarations, so Kotlin has already assigned the interactor, use case
     * and provider when both collectors start.
     */
    init {
        init()
    }

    /**
     * Waits 2000 ms on the main dispatcher and then navigates only for a Success status; any other
     * status lets the job end without effect.
     */
    private fun startTimer(status: FeedbackState) {
        this.timerJob?.cancel()

        timerJob = viewModelScope.launch(Dispatchers.Main) {
            delay(2000)

            when (status) {
                is FeedbackState.Success -> openNextScreen()
                else -> {}
            }
        }
    }

    private fun init() {
        observeUser()
        observeBindingProcess()
    }

    private fun observeBindingProcess() {
        intent {
            cardBindingInteractor.state
                .collect { event -> handleBindingState(event) }
        }
    }

    /**
     * Every Added event yields Success and restarts the timer. Failure and Error yield Error. Any
     * other event yields Loading.
     */
    private suspend fun StoreScope<AddCardBackendFeedbackUiState, AddCardBackendFeedbackSideEffect>.handleBindingState(event: AddStateEvent) {
        when (event) {
            is AddStateEvent.Added -> {
                reduce {
                    // The timer gets the same status object that is written to state, so an Added
                    // event leads to navigation about 2 s later.
                    val status = FeedbackState.Success(BoundCard(image = null))
                    startTimer(status)
                    state.copy(
                        feedbackState = status
                    )
                }
            }
            AddStateEvent.Failure, is AddStateEvent.Error -> {
                // A refused card shows the error, from which the user retries.
                reduce { state.copy(feedbackState = FeedbackState.Error) }
            }
            else -> {
                reduce {
                    state.copy(
                        feedbackState = FeedbackState.Loading
                    )
                }
            }
        }
    }

    private fun observeUser() {
        intent {
            getUserDetailsUseCase(Unit).collect { user ->
                handleUser(user)
            }
        }
    }

    /**
     * Even a null user marks the details as Loaded, with a null avatar, so the screen stops
     * waiting for them.
     */
    private suspend fun StoreScope<AddCardBackendFeedbackUiState, AddCardBackendFeedbackSideEffect>.handleUser(user: UserDetails?) {
        reduce {
            state.copy(
                userDetailsState = UserDetailsState.Loaded(user?.avatar)
            )
        }
    }

    /**
     * Reads the current store state and navigates immediately only when it is Success; Loading or
     * Error do nothing.
     */
    fun checkState() {
        when (store.state.value.feedbackState) {
            is FeedbackState.Success ->  openNextScreen()
            else -> {}
        }
    }

    /**
     * The destination comes from variantScreensProvider, so this class does not fix which screen
     * follows.
     */
    fun openNextScreen() {
        router.navigate(variantScreensProvider.variantScreen())
    }

    internal interface Dependencies : ViewModelSource.DirectViewModelSource

    private companion object
}
