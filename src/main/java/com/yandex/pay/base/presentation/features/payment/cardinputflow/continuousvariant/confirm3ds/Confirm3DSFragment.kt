package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.confirm3ds

import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.yandex.pay.base.architecture.dagger.ComponentInjector
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import components.ViewModelComponent
import graphs.NavGraphIds
import kotlin.LazyThreadSafetyMode
import locator.ComponentLocator
import store.StoreHolder
import navgraph.NavGraphComponent
import provider.ComponentProvider
import threeds.Confirm3DSActions
import threeds.Confirm3DSState
import viewmodelsource.SavedStateFactory
import viewmodelsource.ViewModelSource

internal class Confirm3DSFragment : BaseConfirm3DSFragment() {
    /**
     * Returns the fragment itself lazily, so the store and creation extras are read only when the
     * view model is first requested.
     */
    private val owner = lazy(mode = LazyThreadSafetyMode.NONE) { this }

    /**
     * The factory takes the component from the continuousVariantGraph back stack entry, so it
     * outlives this fragment. getBackStackEntry throws if that graph is not on the back stack.
     */
    private val viewModel: CardContinuousVariant3DSViewModel by createViewModelLazy(
        viewModelClass = CardContinuousVariant3DSViewModel::class,
        storeProducer = { owner.value.viewModelStore },
        extrasProducer = { owner.value.defaultViewModelCreationExtras },
        factoryProducer = {
            // The view model source comes from the component scoped to the nav graph's back stack entry.
            val dagger = ComponentInjector.inject(
                lifecycleOwner = findNavController().getBackStackEntry(NavGraphIds.continuousVariantGraph),
                component = {
                    (ComponentLocator.locate(ComponentProvider::class.java, this@Confirm3DSFragment)
                        .component() as ViewModelComponent)
                        .navGraphComponentFactory()
                        .create()
                },
            ).value as NavGraphComponent
            val dependencies: ViewModelSource = dagger.dependencies()

            SavedStateFactory(
                owner = this@Confirm3DSFragment,
                defaultArgs = arguments,
                creator = { savedStateHandle ->
                    when (dependencies) {
                        is ViewModelSource.DirectViewModelSource -> dependencies.create()
                        is ViewModelSource.SavedStateViewModelSource -> dependencies.create(savedStateHandle)
                    }
                },
            )
        }
    )

    /**
     * Both overrides return the same view model instance, so the web view facade and the store
     * share one lifecycle.
     */
    override val webViewFacadeFactory: Confirm3DSActions
        get() = viewModel
    override val store: StoreHolder<Confirm3DSState>
        get() = viewModel
}
