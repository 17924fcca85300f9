package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds

import androidx.lifecycle.ViewModel
import bs.CardField
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import store.StoreConfig
import store.StoreHolder
import fp.Router
import il.ReturnVariant3dsClosed
import il.ReturnVariant3dsFailure
import il.ReturnVariant3dsShown
import il.ReturnVariant3dsSuccess
import ni.ViewModelSource
import rp.Metrica
import wi.AddStateEvent
import zl.Confirm3DSActions
import zl.Confirm3DSParams
import zl.Confirm3DSState
import zl.Confirm3DsStatus
import zl.WebViewFacadeProvider

/**
 * Shows the 3DS page for the card binding that is already running and reports shown, closed,
 * success and failure events.
 */
internal class CardReturnVariant3DSViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val metrica: Metrica,
    private val router: Router
) : ViewModel(), StoreHolder,
    Confirm3DSActions {

    /**
     * The status starts as Initial and leaves it only when the interactor emits Confirm3ds.
     */
    override val store = createStoreForViewModel(
        initialState = Confirm3DSState(
            params = Confirm3DSParams(
                webViewContainerColor = CardField.containerColor,
                webViewContentColor = CardField.contentColor,
                externalSearchResourcesSourceCallback = null,
            ),
            status = Confirm3DsStatus.Initial
        ),
        config = storeConfig
    )

    /**
     * Collection starts before the shown event is reported, so a state the interactor emits right
     * away is still handled.
     */
    init {
        observeCardBindingInteractor()
        metrica.report(ReturnVariant3dsShown)
    }

    override suspend fun getWebViewFacade() = webViewFacadeProvider.provide()

    /**
     * Going back and reporting the close event happen whatever the 3DS status is.
     */
    override fun close() {
        router.back()
        metrica.report(ReturnVariant3dsClosed)
    }

    private fun observeCardBindingInteractor() {
        intent {
            // The Success and Failure events only report metrics and do not navigate from here.
            cardBindingInteractor.state.collect { event ->
                when (event) {
                    is AddStateEvent.Idle -> Unit
                    is AddStateEvent.InProgress -> Unit
                    is AddStateEvent.Started -> Unit
                    is AddStateEvent.Success -> {
                        metrica.report(ReturnVariant3dsSuccess)
                    }

                    is AddStateEvent.Failure -> {
                        metrica.report(ReturnVariant3dsFailure)
                    }

                    is AddStateEvent.Confirm3ds -> {
                        // The order id and token from the Confirm3ds event become the completed
                        // status that the 3DS page is driven by.
                        reduce {
                            state.copy(
                                status = Confirm3DsStatus.CompletedState(
                                    orderId = event.orderId,
                                    token = event.token
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    interface ViewModelDependencies : ViewModelSource.DirectViewModelSource
}
