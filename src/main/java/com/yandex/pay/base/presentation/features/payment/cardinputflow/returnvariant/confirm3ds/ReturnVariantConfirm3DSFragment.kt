package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.yandex.pay.base.architecture.dagger.ComponentInjector
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import co.EntryPointHolder
import store.StoreHolder
import hl.ViewModelComponent
import ji.NavGraphIds
import mi.ComponentLocator
import ni.SavedStateFactory
import ni.ViewModelSource
import pi.ComponentProvider
import zl.Confirm3DSActions

internal class ReturnVariantConfirm3DSFragment : BaseConfirm3DSFragment() {

    /**
     * The component is scoped to the return variant graph's entry, so this screen shares one
     * component with the other screens of that graph.
     */
    private val viewModel: CardReturnVariant3DSViewModel by viewModels {
        // The component is scoped to the navigation graph's back stack entry.
        val component: EntryPointHolder by ComponentInjector.scopedComponent(
            findNavController().getBackStackEntry(NavGraphIds.returnVariantGraph)
        ) {
            (ComponentLocator.find(ComponentProvider::class.java, this).parentComponent() as ViewModelComponent)
                .returnVariantComponentFactory()
                .create()
        }
        // The source may be direct or saved-state backed, and the factory below handles both
        // kinds.
        val source: ViewModelSource = component.cardReturnVariant3DSViewModelDependencies()
        SavedStateFactory(this, arguments) { savedStateHandle ->
            when (source) {
                is ViewModelSource.DirectViewModelSource -> source.create()
                is ViewModelSource.SavedStateViewModelSource -> source.create(savedStateHandle)
            }
        }
    }

    /**
     * The same view model serves as both the web view facade provider and the store holder, so
     * both share one state.
     */
    override fun getWebViewFacadeFactory(): Confirm3DSActions = viewModel

    override fun getStore(): StoreHolder = viewModel
}
