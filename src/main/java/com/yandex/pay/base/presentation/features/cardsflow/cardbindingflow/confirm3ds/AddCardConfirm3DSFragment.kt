package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds

import addcard.AddCardFlowComponent
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.presentation.confirm3ds.BaseConfirm3DSFragment
import components.ComponentProvider
import locator.ComponentLocator
import navgraph.NavGraphIds
import store.StoreHolder
import threeds.Confirm3DSActions

/**
 * A fragment class that displays a webview to allow you to pass
 * a 3DSecure check.
 */
internal class AddCardConfirm3DSFragment : BaseConfirm3DSFragment() {

    // The factory comes from the add-card flow component kept on the nav graph back stack entry.
    private val viewModel: AddCardConfirm3DSViewModel by injectedViewModel(
        navGraphId = NavGraphIds.addCardGraph,
        componentFactory = {
            ComponentLocator.find(ComponentProvider::class.java, this)
                .viewModelComponent()
                .addCardFlowComponentBuilder()
                .build()
        },
        viewModelSource = { component: AddCardFlowComponent -> component.factory },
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
    override val store: StoreHolder
        get() = viewModel
}
