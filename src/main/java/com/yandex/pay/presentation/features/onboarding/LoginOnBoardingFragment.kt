/*
 * Shows the login onboarding screen and passes user actions to its view model. The view model
 * comes from a feature component that is found through ComponentLocator. Continue clicks and back
 * presses are forwarded to the store. render maps each LoginOnBoardingState onto the subtitle text
 * and the continue button's state.
 */
package com.yandex.pay.presentation.features.onboarding

import android.os.Bundle
import android.view.View
import backpress.BackPressHandler
import ru.ixvaza.app.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.inject
import com.yandex.pay.base.architecture.dagger.injectedViewModel
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import com.yandex.pay.databinding.YpayFragmentLoginOnboardingBinding
import mi.ComponentLocator
import pi.ComponentProvider
import featurecomponent.FeatureComponent
import onboardingstate.LoginOnBoardingState
import utils.gone

internal class LoginOnBoardingFragment :
    BaseFragment<LoginOnBoardingState, Any>(
        R.layout.ypay_fragment_login_onboarding
    ), BackPressHandler {

    override val store: LoginOnBoardingViewModel by injectedViewModel {
        // The component is built lazily on first access inside the view-model factory, so the cast
        // to FeatureComponent runs only when the store is first requested.
        val component by inject {
            (ComponentLocator
                .locate(ComponentProvider::class.java, this)
                .componentHolder as FeatureComponent)
                .loginOnBoardingComponent()
                .create()
        }
        component.viewModelSource
    }

    private val binding by viewBinding(YpayFragmentLoginOnboardingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click handler is attached after super.onViewCreated, because the binding is only
        // usable once the view exists.
        binding.continueBtn.setOnClickListener { onContinueClicked(it) }
    }

    private fun onContinueClicked(view: View) {
        store.onContinue()
    }

    /**
     * The store only reports a close analytics event here; this method does not navigate.
     */
    override fun onBackPressed() {
        store.onBackClicked()
    }

    override fun render(state: LoginOnBoardingState) {
        binding.apply {
            // Only Content and Loading are handled, so any other state subtype would leave the
            // views unchanged.
            when (state) {
                is LoginOnBoardingState.Content -> {
                    val subtitle = state.subtitle

                    // Without a subtitle the main title is hidden.
                    if (subtitle != null) {
                        labelDescription.text = subtitle
                    } else {
                        ypayMainTitle.gone()
                    }

                    // Content means the details have loaded, so the button becomes clickable;
                    // while Loading, it shows its progress state instead.
                    continueBtn.setState(MainButton.State.ENABLED)
                }

                is LoginOnBoardingState.Loading -> {
                    continueBtn.setState(MainButton.State.LOADING)
                }
            }
        }
    }

    companion object
}
