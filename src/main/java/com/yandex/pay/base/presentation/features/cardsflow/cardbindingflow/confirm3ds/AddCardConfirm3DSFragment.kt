package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds

import addcard.AddCardFlowComponent
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import hl.sessionViewModels
import store.StoreHolder

/**
 * A fragment class that displays a webview to allow you to pass
 * a 3DSecure check.
 */
internal class AddCardConfirm3DSFragment : BaseConfirm3DSFragment() {

    // The factory comes from the add-card flow component kept on the nav graph back stack entry.
    private val viewModel: AddCardConfirm3DSViewModel by injectedViewModel(
        navGraphId = R.id.ypay_add_card_nav_graph,
        componentFactory = {
            sessionViewModels()
                .addCardComponentFactory()
                .create()
        },
        viewModelSource = { this.factory },
    )

    /**
     * The view model acts as the 3DS actions handler, so the web view facade and back navigation
     * go through it.
     */
    override val webViewFacadeFactory: Confirm3DSActions
        get() = viewModel

    /**
     * The same view model owns the store, so the base fragment renders the state it reduces.
     */
    override val store: StoreHolder<Confirm3DSState, Confirm3DsSideEffect>
        get() = viewModel
}
