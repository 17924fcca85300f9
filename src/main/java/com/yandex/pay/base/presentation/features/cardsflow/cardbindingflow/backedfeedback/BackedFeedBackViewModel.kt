package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback

import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import viewmodels.CardInputViewModelContract
import store.StoreConfig
import screens.NextScreen
import navigation.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sources.ViewModelSource
import cardbinding.BindingResult
import cardbinding.CardBindingState
import cardbinding.CardDetails
import userdetails.GetUserDetailsUseCase
import flows.SettingsStateFlows
import events.AddStateEvent
import variants.VariantScreensProvider

internal open class BackedFeedBackViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val cardBindingInteractor: CardBindingInteractor,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
    private val variantScreensProvider: VariantScreensProvider
) : CardInputViewModelContract(
    state = CardBindingState.initial(),
    storeConfig = storeConfig,
    router = router,
) {
    private var timerJob: Job? = null

    private fun startTimer(result: BindingResult) {
        timerJob?.cancel()
        // Cancelling first means only the newest binding result can trigger navigation; an earlier
        // pending timer never fires after a later result.
        timerJob = viewModelScope.launch(Dispatchers.Main) {
            // Keep the feedback on screen for a moment before moving on.
            delay(2000L)
            when(result) {
                is BindingResult.Success -> openNextScreen()
                is BindingResult.Failure -> navigateToVariant()
                // Idle schedules nothing, so a timer started for it only cancels any pending
                // navigation.
                BindingResult.Idle -> Unit
            }
        }
    }

    init { observe() }

    private fun observe() {
        observeUser()
        observeBindingProcess()
    }

    private fun observeBindingProcess() {
        intent {
            cardBindingInteractor.state.collect { result ->
                when (result) {
                    is AddStateEvent.Success -> reduce {
                        val bindingResult = BindingResult.Success(result.value)
                        // The timer is started before the state is updated, but it runs after the
                        // delay, so navigation follows the stored binding result.
                        startTimer(bindingResult)
                        state.copy(binding = bindingResult)
                    }

                    is AddStateEvent.Failure -> reduce {
                        val bindingResult = BindingResult.Failure(result.value)
                        startTimer(bindingResult)
                        state.copy(binding = bindingResult)
                    }

                    else -> reduce { state.copy(binding = BindingResult.Idle) }
                }
            }
        }
    }

    private fun observeUser() {
        intent {
            SettingsStateFlows
                .userDetailsFlow(getUserDetailsUseCase)
                .collect {
                    reduce {
                        // A null user still yields a Loaded state, with an empty name and a null
                        // icon.
                        state.copy(details = CardDetails.Loaded(it?.name.orEmpty(), it?.icon))
                    }
                }
        }
    }

    /**
     * Open so subclasses can replace the destination used by both the timer and handleState.
     */
    open fun openNextScreen() {
        router.openScreen(NextScreen::class.java)
    }

    open fun navigateToVariant() {
        router.navigate(variantScreensProvider.variantScreen())
    }

    /**
     * This navigates right away from the stored result without touching timerJob, so a pending
     * timer can navigate a second time after the delay.
     */
    fun handleState() {
        val result = store.state.value.binding

        if (result is BindingResult.Success) {
            openNextScreen()
        } else if (result is BindingResult.Failure) {
            navigateToVariant()
        } else {
            // do nothing
        }
    }

    interface Dependencies : ViewModelSource.DirectViewModelSource

    private companion object
}
