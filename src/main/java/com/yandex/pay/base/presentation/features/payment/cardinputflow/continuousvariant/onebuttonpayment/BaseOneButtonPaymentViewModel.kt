/*
 * Keeps a one-button payment screen's state in step with three streams: the payment state supplied
 * by a subclass, the user's details and the default card's bank logo. Each value read from a
 * stream is copied into the state's content inside reduce. The subclass's reduceState then turns
 * that content into the next state. The observers start once, from the constructor, and when the
 * view model is cleared the router is sent to the screens given by the start-transaction use case.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.onebuttonpayment

import com.yandex.pay.base.core.usecases.cards.GetDefaultCardUseCase
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import screens.StartTrxUseCase
import cardinput.CardInputViewModelContract
import store.StoreConfig
import navigation.Router
import userdetails.UserDetailsUseCase
import flows.flow
import xu.h_2
import onebutton.ContentState
import onebutton.OneButtonContent
import onebutton.OneButtonState
import onebutton.PaymentState
import onebutton.UserDetailsState

internal abstract class BaseOneButtonPaymentViewModel(
    storeConfig: StoreConfig,
    router: Router,
    initial: OneButtonState,
    private val variantScreensProvider: StartTrxUseCase,
    private val getUserDetailsUseCase: UserDetailsUseCase,
    private val getDefaultCardUseCase: GetDefaultCardUseCase,
) : CardInputViewModelContract<OneButtonState, OneButtonStateChange, OneButtonCommand, OneButtonEvent>(
    initial, storeConfig, router,
) {

    init {
        initViewModel()
    }

    /**
     * Each observer calls intent itself, so its collect runs under its own intent rather than
     * inside this one.
     */
    private fun initViewModel() = intent {
        observePaymentState()
        observeUserDetails()
        observeBankLogo()
    }

    /**
     * Subclasses supply the payment-state source; it is read once, when the observer starts.
     */
    protected abstract fun getPaymentState(): h_2<PaymentState>

    private fun observeUserDetails() = intent {
        getUserDetailsUseCase.flow().collect { userDetail ->
            reduce {
                // A null detail still yields Loaded, with an empty name and no avatar.
                state
                    .reduceState(
                        state.content.copy(
                            userDetails = UserDetailsState.Loaded(
                                name = userDetail?.name.orEmpty(),
                                avatar = userDetail?.avatar,
                            )
                        )
                    )
            }
        }
    }

    private fun observeBankLogo() = intent {
        getDefaultCardUseCase.flow().collect { bankLogoImage ->
            if (bankLogoImage != null) {
                reduce {
                    state
                        .reduceState(
                            state.content.copy(
                                logoContent = ContentState.BankLogo(
                                    bankLogoImage.image,
                                ),
                            ),
                        )
                }
            }
        }
    }

    private fun observePaymentState() = intent {
        getPaymentState().collect { paymentState ->
            reduce {
                state.reduceState(
                    state.content.copy(
                        paymentState = paymentState,
                    ),
                )
            }
        }
    }

    // Builds the next state from the current one and the updated content.
    abstract fun OneButtonState.reduceState(content: OneButtonContent): OneButtonState

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup and navigates to whatever screens the provider returns.
        currentRouter().navigate(variantScreensProvider.screens())
    }
}
