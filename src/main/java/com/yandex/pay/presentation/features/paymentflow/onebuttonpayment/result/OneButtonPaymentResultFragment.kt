/*
 * Supplies the one-button flow's result view model to the shared payment result fragment. The lazy
 * store takes a component scoped to the one-button payment graph's back stack entry. When that
 * component does not yet exist, it is built from the dependencies of the located component holder.
 * Its view model source then creates the view model through a saved state factory that gets the
 * fragment's arguments.
 */
package com.yandex.pay.presentation.features.paymentflow.onebuttonpayment.result

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.yandex.pay.base.architecture.dagger.ComponentInjector
import com.yandex.pay.presentation.features.paymentflow.result.PaymentResultFragment
import com.yandex.pay.presentation.features.paymentflow.result.PaymentResultViewModel
import di.OneButtonPaymentResultComponent
import holder.ComponentHolder
import locator.ComponentLocator
import navigation.NavArgs
import provider.ComponentProvider
import viewmodel.SavedStateFactory
import viewmodel.ViewModelSource

internal class OneButtonPaymentResultFragment : PaymentResultFragment() {

    override val store: PaymentResultViewModel by viewModels {
        // The component is scoped to the navigation graph's back stack entry.
        val component by ComponentInjector
            .get<OneButtonPaymentResultComponent>(findNavController().getBackStackEntry(NavArgs.oneButtonPaymentGraph)) {
                (ComponentLocator.findComponent(ComponentProvider::class.java, this@OneButtonPaymentResultFragment)
                    .component() as ComponentHolder)
                    .dependencies()
                    .create()
            }
        // The factory is read once per store creation and decides below whether the saved state
        // handle is used.
        val factory = component.paymentResultViewModelFactory()
        // A direct source ignores the handle and returns get(), while a handle source is built
        // from the SavedStateHandle.
        SavedStateFactory(this, arguments) { savedStateHandle ->
            when (factory) {
                is ViewModelSource.DirectViewModelSource -> factory.get()
                is ViewModelSource.HandleViewModelSource -> factory.create(savedStateHandle)
            }
        }
    }
}
