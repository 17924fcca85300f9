/*
 * Drives the screen shown after a card binding attempt by mirroring the binding interactor's
 * events and the user's avatar into UI state. Both flows are collected from init. Each Success or
 * Error result shows its feedback, then starts a shared timer that later moves to the next screen
 * or to the variant screen. Back press reads the current feedback and takes the same route at
 * once.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback

import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import dp.CardInputViewModelContract
import store.StoreConfig
import screens.NextScreen
import fp.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ni.ViewModelSource
import qk.GetUserDetailsUseCase
import wi.AddStateEvent
import variants.VariantScreensProvider

internal open class BackedFeedBackViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val cardBindingInteractor: CardBindingInteractor,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
    private val variantScreensProvider: VariantScreensProvider
) : CardInputViewModelContract<AddCardBackendFeedbackUiState, AddCardBackendFeedbackSideEffect>(
    initialState = AddCardBackendFeedbackUiState.initial(),
    storeConfig = storeConfig,
    router = router,
) {
    /**
     * Holds the only pending navigation. startTimer cancels it before launching a new one, so only
     * the latest result navigates.
     */
    private var timerJob: Job? = null

    private fun startTimer(result: FeedbackState) {
        timerJob?.cancel()
        // The job runs in viewModelScope, so clearing the view model cancels a pending navigation.
        timerJob = viewModelScope.launch(Dispatchers.Main) {
            // Keep the feedback on screen for a moment before moving on.
            delay(2000L)
            when(result) {
                is FeedbackState.Success -> openNextScreen()
                is FeedbackState.Error -> navigateToVariant()
                // Loading schedules nothing, so a timer started for it only cancels any pending
                // navigation.
                FeedbackState.Loading -> Unit
            }
        }
    }

    /**
     * Collection begins as soon as the view model is built, before the screen calls anything.
     */
    init { observe() }

    private fun observe() {
        observeUser()
        observeBindingProcess()
    }

    private fun observeBindingProcess() {
        intent {
            // Each emission replaces feedbackState. Any event other than Added or Error falls to
            // Loading.
            cardBindingInteractor.state.collect { result ->
                when (result) {
                    is AddStateEvent.Added -> reduce {
                        // The server gives no bank logo with a bound card (as in the card list).
                        val bindingResult = FeedbackState.Success(BoundCard(image = null))
                        // For example, Added at t=0 shows Success and navigates at t=2s, unless an
                        // Error arrives first and restarts the timer.
                        startTimer(bindingResult)
                        state.copy(feedbackState = bindingResult)
                    }

                    is AddStateEvent.Error -> reduce {
                        val bindingResult = FeedbackState.Error
                        startTimer(bindingResult)
                        state.copy(feedbackState = bindingResult)
                    }

                    else -> reduce { state.copy(feedbackState = FeedbackState.Loading) }
                }
            }
        }
    }

    private fun observeUser() {
        intent {
            getUserDetailsUseCase(Unit)
                .collect {
                    reduce {
                        // A user with no avatar still yields a Loaded state, with a null avatar.
                        state.copy(userDetailsState = UserDetailsState.Loaded(it.avatar))
                    }
                }
        }
    }

    /**
     * These are open so that subclasses can change the destinations. Both the timer and back press
     * call them.
     */
    open fun openNextScreen() {
        router.navigate(NextScreen.create())
    }

    open fun navigateToVariant() {
        router.navigate(variantScreensProvider.variantScreen())
    }

    /**
     * Back press does nothing while feedback is Loading or still in its initial state.
     */
    override fun onBackPressed() {
        val result = store.state.value.feedbackState

        if (result is FeedbackState.Success) {
            openNextScreen()
        } else if (result is FeedbackState.Error) {
            navigateToVariant()
        } else {
            // do nothing
        }
    }

    interface Dependencies : ViewModelSource.DirectViewModelSource

    private companion object
}
