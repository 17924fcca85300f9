/*
 * Runs the login onboarding screen. It starts in Loading, fetches the onboarding details once on
 * creation, and reduces them to Content carrying the subtitle. Fragment actions lead to navigation
 * and Metrica events. The closed event is reported from both the back press and onCleared.
 */
package com.yandex.pay.presentation.features.onboarding

import rp.Metrica
import androidx.lifecycle.SavedStateHandle
import com.yandex.pay.base.presentation.features.auth.AuthStartOption
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import il.ContactEvent
import navdirections.LoginOnBoardingFragmentDirections
import onboardingdetails.GetOnBoardingDetailsUseCase
import onboardingstate.LoginOnBoardingState
import fp.Router
import store.StoreConfig
import dp.CardInputViewModelContract
import ni.ViewModelSource

internal class LoginOnBoardingViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val savedStateHandle: SavedStateHandle,
    private val metrica: Metrica,
    private val getOnBoardingDetailsUseCase: GetOnBoardingDetailsUseCase,
) : CardInputViewModelContract<LoginOnBoardingState, Any>(
    initialState = LoginOnBoardingState.Loading,
    storeConfig = storeConfig,
    router = router,
) {

    /**
     * Falls back to AUTHORIZATION when the saved state holds no start_options entry.
     */
    private val authStartOption: AuthStartOption =
        savedStateHandle["start_options"]
            ?: AuthStartOption.AUTHORIZATION

    init {
        // Loading starts from init, as soon as the view model exists, so the first render sees
        // Loading until the fetch completes.
        loadOnBoardingDetails()
    }

    private fun loadOnBoardingDetails() {
        intent {
            val details = getOnBoardingDetailsUseCase(Unit)
            // The subtitle may be null, in which case the fragment hides its main title.
            reduce { LoginOnBoardingState.Content(details.content().items().subTitle()) }
            // This is reported only after the state switches to Content, so a fetch that throws
            // reports nothing.
            metrica.report(ContactEvent.ON_BOARDING_VIEW_SHOWED)
        }
    }

    public override fun onCleared() {
        super.onCleared()
        // This is also sent from onBackClicked; here it covers every path that clears the view
        // model.
        metrica.report(ContactEvent.ON_BOARDING_VIEW_CLOSED)
    }

    fun onBackClicked() {
        metrica.report(ContactEvent.ON_BOARDING_VIEW_CLOSED)
    }

    fun onContinue() {
        // Navigation happens before the click event is reported.
        router.navigate(LoginOnBoardingFragmentDirections.actionContinue())
        metrica.report(ContactEvent.ON_BOARDING_CONTINUE_CLICKED)
    }

    interface Factory : ViewModelSource.HandleViewModelSource

    companion object
}
