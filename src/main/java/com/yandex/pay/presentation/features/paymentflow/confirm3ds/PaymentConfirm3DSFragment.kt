/*
 * Supplies the payment flow's 3-D Secure confirmation screen with its view model, which the base
 * fragment uses for both web view actions and state. On first access, the view model is built from
 * a confirm component scoped to this page's back stack entry and made by the payment flow
 * component. Its view model source then decides whether the saved state handle is passed in.
 */
package com.yandex.pay.presentation.features.paymentflow.confirm3ds

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.ixvaza.app.R
import com.yandex.pay.base.architecture.dagger.lazyComponent
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import confirm.Confirm3DSComponent
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import mi.ComponentLocator
import com.yandex.pay.presentation.features.paymentflow.payment.PaymentFlowComponent
import pi.ComponentProvider
import store.StoreHolder
import ni.SavedStateFactory
import ni.ViewModelSource

internal class PaymentConfirm3DSFragment : BaseConfirm3DSFragment() {
    private val viewModel: PaymentConfirm3DSViewModel by viewModels {
        val navController = findNavController()
        // getBackStackEntry throws if this destination is not on the back stack, so the view model
        // must first be read while the page is shown.
        val navGraphId = R.id.ypay_payment_3ds_destination
        // The component is scoped to the page's back stack entry (the sheet's graph is flat), so it
        // lives as long as the page stays on the back stack.
        val component: Confirm3DSComponent by lazyComponent(
            navController.getBackStackEntry(navGraphId)
        ) {
            (ComponentLocator.locate(
                ComponentProvider::class.java, this@PaymentConfirm3DSFragment
            ).componentHolder as PaymentFlowComponent).confirm3DSComponentBuilder().build()
        }
        val viewModelSource: ViewModelSource = component.viewModelFactory()
        // A direct source builds the view model without the saved state handle; a handle source
        // receives it.
        SavedStateFactory(this, arguments) { savedStateHandle ->
            when (viewModelSource) {
                is ViewModelSource.DirectViewModelSource -> viewModelSource.create()
                is ViewModelSource.HandleViewModelSource -> viewModelSource.create(savedStateHandle)
            }
        }
    }

    /**
     * Both overrides return the same view model, so the web view actions and the store share one
     * instance.
     */
    override val webViewFacadeFactory: Confirm3DSActions
        get() = viewModel

    override val store: StoreHolder<Confirm3DSState, Confirm3DsSideEffect>
        get() = viewModel
}
