package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback

import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import viewmodel.CardInputViewModelContract
import store.StoreConfig
import store.StoreScope
import navigation.Router
import user.UserDetails
import graph.NavGraphIds
import di.ViewModelSource
import header.PaymentHeaderModel
import variants.VariantScreensProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import usecases.UserDetailsUseCase
import flows.SettingsStateFlows
import feedback.BindingStatus
import feedback.FeedBackState
import kotlinx.coroutines.Dispatchers
import binding.AddStateEvent

internal class FeedBackViewModel(
    storeConfig: StoreConfig,
    router: Router,
    cardBindingIneractor: CardBindingInteractor,
    getUserDetailsUseCase: UserDetailsUseCase,
    variantScreensProvider: VariantScreensProvider
) : CardInputViewModelContract<FeedBackState, NoEffect>(FeedBackState.initial(), storeConfig, router) {

    private var timerJob: Job? = null

    private val cardBindingInteractor = cardBindingIneractor

    private val getUserDetailsUseCase = getUserDetailsUseCase

    private val variantScreensProvider = variantScreensProvider

    init {
        init()
    }

    private fun startTimer(status: BindingStatus) {
        // Cancelling first keeps at most one pending timer, so a repeated Bound event restarts the
        // 2000 ms wait instead of navigating twice.
        this.timerJob?.cancel()

        timerJob = viewModelScope.launch(Dispatchers.Main) {
            // Holds the ready status on screen for 2000 ms before leaving; cancellation during
            // this wait drops the navigation.
            delay(2000)

            when (status) {
                is BindingStatus.Ready -> openNextScreen()
                BindingStatus.Idle -> {}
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

    private suspend fun StoreScope<FeedBackState, NoEffect>.handleBindingState(event: AddStateEvent) {
        when (event) {
            is AddStateEvent.Bound -> {
                reduce {
                    val status = BindingStatus.Ready(event.value)
                    // The timer is started inside the reducer, so every Bound event resets the
                    // 2000 ms countdown.
                    startTimer(status)
                    state.copy(
                        status = status
                    )
                }
            }
            is AddStateEvent.Finished -> {
                // Finished navigates away at once without changing state or stopping a pending
                // timer.
                router.navigate(variantScreensProvider.screen)
            }
            else -> {
                reduce {
                    state.copy(
                        status = BindingStatus.Idle
                    )
                }
            }
        }
    }

    private fun observeUser() {
        intent {
            SettingsStateFlows.userDetailsFlow(getUserDetailsUseCase).collect { user ->
                handleUser(user)
            }
        }
    }

    private suspend fun StoreScope<FeedBackState, NoEffect>.handleUser(user: UserDetails?) {
        // A null user yields an empty name and no avatar rather than leaving the previous header.
        reduce {
            state.copy(
                cardInfo = PaymentHeaderModel.User(
                    name = user?.name.orEmpty(),
                    avatar = user?.avatar
                )
            )
        }
    }

    /**
     * Lets the screen move on at once when the status is already Ready, skipping the remaining
     * delay; Idle does nothing.
     */
    fun checkState() {
        when (store.state.value.status) {
            is BindingStatus.Ready ->  openNextScreen()
            is BindingStatus.Idle -> {}
        }
    }

    fun openNextScreen() {
        router.navigateTo(NavGraphIds.HOME)
    }

    internal interface Dependencies : ViewModelSource.DirectViewModelSource<FeedBackViewModel>

    private companion object
}
