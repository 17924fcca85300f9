package com.yandex.pay.presentation.features.paymentflow.confirm3ds

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.yandex.pay.R
import com.yandex.pay.base.architecture.dagger.lazyComponent
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import confirm.Confirm3DSComponent
import confirm3ds.Confirm3DSActions
import locator.ComponentLocator
import paymentflow.PaymentFlowComponent
import provider.ComponentProvider
import store.StoreHolder
import viewmodel.SavedStateFactory
import viewmodel.ViewModelSource

internal class PaymentConfirm3DSFragment : BaseConfirm3DSFragment() {
    private val viewModel: PaymentConfirm3DSViewModel by viewModels {
        val navController = findNavController()
        val navGraphId = R.id.confirm3ds_graph
        // The component is scoped to the confirm3ds_graph back stack entry, so it is shared by
        // every destination in that graph and lives as long as the graph stays on the back stack.
        val component: Confirm3DSComponent by lazyComponent(
            navController.getBackStackEntry(navGraphId)
        ) {
            (ComponentLocator.getComponent(
                ComponentProvider::class.java, this@PaymentConfirm3DSFragment
            ).component as PaymentFlowComponent).confirm3DSComponentBuilder().build()
        }
        val viewModelSource: ViewModelSource = component.viewModelFactory()
        // Both source kinds are handled. A direct source ignores the saved state handle, while a
        // saved-state source receives it.
        SavedStateFactory(this, arguments) { savedStateHandle ->
            when (viewModelSource) {
                is ViewModelSource.DirectViewModelSource -> viewModelSource.create()
                is ViewModelSource.SavedStateViewModelSource -> viewModelSource.create(savedStateHandle)
            }
        }
    }

    /**
     * The view model serves as both the web view actions and the store, so the base fragment talks
     * to one instance.
     */
    override val webViewFacadeFactory: Confirm3DSActions
        get() = viewModel

    override val store: StoreHolder
        get() = viewModel
}
