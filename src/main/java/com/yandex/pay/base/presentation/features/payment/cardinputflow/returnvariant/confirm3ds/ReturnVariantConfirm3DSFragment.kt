/*
 * Hosts the shared 3DS confirmation screen for the return-variant flow. It hands
 * CardReturnVariant3DSViewModel to BaseConfirm3DSFragment as both the web view facade factory and
 * the store holder. The view model is obtained through injectedViewModel, keyed by the return
 * variant graph id and built from the card input component.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds

import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import di.cardInputComponent
import graphs.NavGraphIds
import store.StoreHolder

internal class ReturnVariantConfirm3DSFragment : BaseConfirm3DSFragment() {

    /**
     * Both overrides below return this same instance, so the web view and the store that the base
     * fragment uses belong to one view model.
     */
    private val viewModel: CardReturnVariant3DSViewModel by injectedViewModel(
        navGraphId = NavGraphIds.returnVariantGraph,
        componentFactory = { cardInputComponent() },
        viewModelSource = { cardReturnVariant3DSViewModelDependencies() },
    )

    override val webViewFacadeFactory: Confirm3DSActions
        get() = viewModel

    override val store: StoreHolder<Confirm3DSState, Confirm3DsSideEffect>
        get() = viewModel
}
