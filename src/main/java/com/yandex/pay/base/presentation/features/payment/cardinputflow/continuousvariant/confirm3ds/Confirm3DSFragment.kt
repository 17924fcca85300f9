/*
 * Hosts the 3-D Secure confirmation screen of the continuous card-input flow on top of
 * BaseConfirm3DSFragment. A single view model, taken from the card input graph's component,
 * supplies both the web view facade and the state store the base fragment needs.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.confirm3ds

import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import di.cardInputComponent
import graphs.NavGraphIds
import store.StoreHolder

internal class Confirm3DSFragment : BaseConfirm3DSFragment() {
    /**
     * The view model lives in the continuous variant graph's back stack entry, so it outlives
     * this fragment.
     */
    private val viewModel: CardContinuousVariant3DSViewModel by injectedViewModel(
        navGraphId = NavGraphIds.cardInputGraph,
        componentFactory = { cardInputComponent() },
        viewModelSource = { cardContinuousVariant3DSViewModelDependencies() },
    )

    /**
     * Both overrides return the same view model instance, so the facade callbacks and the rendered
     * state share one lifecycle and one state.
     */
    override val webViewFacadeFactory: Confirm3DSActions
        get() = viewModel
    override val store: StoreHolder<Confirm3DSState, Confirm3DsSideEffect>
        get() = viewModel
}
