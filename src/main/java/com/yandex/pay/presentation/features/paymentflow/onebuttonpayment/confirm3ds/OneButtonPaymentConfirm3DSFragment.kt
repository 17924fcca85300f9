/*
 * Shows the 3DS confirmation screen of the one-button payment flow. One lazily built view model
 * serves the base fragment as both its store and its web view actions.
 */
package com.yandex.pay.presentation.features.paymentflow.onebuttonpayment.confirm3ds

import actions.Confirm3DSActions
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.yandex.pay.base.architecture.dagger.ComponentInjector
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import component.Confirm3DSComponent
import holder.ComponentHolder
import locator.ComponentLocator
import navigation.NavArgs
import provider.ComponentProvider
import store.StoreHolder
import viewmodel.InjectedViewModelProviderFactory
import viewmodel.ViewModelFactory

internal class OneButtonPaymentConfirm3DSFragment : BaseConfirm3DSFragment() {

    /**
     * The factory lambda runs on first access to viewModel. getBackStackEntry throws
     * IllegalArgumentException if the payment graph is not on the back stack at that point.
     */
    private val viewModel by viewModels<OneButtonPaymentConfirm3DSViweModel> {
        // The component is retained by the back stack entry of the payment nav graph.
        val component: Confirm3DSComponent by ComponentInjector.retainedComponent(
            findNavController().getBackStackEntry(NavArgs.oneButtonPaymentGraphId)
        ) {
            (ComponentLocator.find(ComponentProvider::class.java, this).provideComponent() as ComponentHolder)
                .confirm3DSComponentFactory()
                .create()
        }
        // The component's ViewModelFactory decides whether the view model receives the
        // SavedStateHandle.
        val factory: ViewModelFactory = component.viewModelFactory()
        InjectedViewModelProviderFactory(this, arguments) { savedStateHandle ->
            when (factory) {
                is ViewModelFactory.Simple -> factory.create()
                is ViewModelFactory.SavedState -> factory.create(savedStateHandle)
            }
        }
    }

    /**
     * Both overrides return the same view model instance, and calling either one creates it if
     * needed.
     */
    override fun getStore(): StoreHolder? {
        return viewModel
    }

    override fun getWebViewFacadeFactory(): Confirm3DSActions? {
        return viewModel
    }
}
