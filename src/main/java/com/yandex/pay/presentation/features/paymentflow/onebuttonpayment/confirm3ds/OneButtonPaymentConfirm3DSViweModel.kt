/*
 * Drives the 3-D Secure confirmation step of the one-button payment flow through an MVI store that
 * starts idle. On creation it subscribes to the payment interactor's processor events and reports
 * that the screen opened. Loading and finished events are only reported to metrica. A confirmation
 * request is the only event that changes state, moving the store to a completed status that
 * carries the request's url and params. The screen waits for the web view result through the
 * facade provider, and closing ends the flow and navigates back.
 */
package com.yandex.pay.presentation.features.paymentflow.onebuttonpayment.confirm3ds

import androidx.lifecycle.ViewModel
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import events.Confirm3DsCloseClicked
import events.Confirm3DsFinished
import events.Confirm3DsLoadingShown
import events.Confirm3DsScreenOpened
import fields.CardField
import finishing.FinishHandler
import interactor.PaymentInteractor
import metrica.Metrica
import processing.ProcessorEvent
import routing.Router
import store.Store
import store.StoreConfig
import store.StoreHolder
import threeds.Confirm3DSActions
import threeds.Confirm3DSParams
import threeds.Confirm3DSState
import threeds.Confirm3DsStatus
import threeds.WebViewFacadeProvider
import viewmodel.ViewModelSource

internal class OneButtonPaymentConfirm3DSViweModel constructor(
    storeConfig: StoreConfig,
    private val paymentInteractor: PaymentInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val router: Router,
    private val metrica: Metrica,
    private val finishHandler: FinishHandler,
) : ViewModel(), StoreHolder, Confirm3DSActions {

    /**
     * The status stays IdleState until a Confirm3DSRequest arrives; the params set here are kept
     * unchanged by the reducer below.
     */
    override val store: Store = createStoreForViewModel(
        initialState = Confirm3DSState(
            params = Confirm3DSParams(CardField.CONFIRM_3DS_PRIMARY, null, CardField.CONFIRM_3DS_SECONDARY),
            status = Confirm3DsStatus.IdleState,
        ),
        config = storeConfig,
    )

    init {
        // Subscribing in init ties one collection to each view model instance instead of to any
        // screen action.
        observeConfirm3DSProcessor()
        metrica.report(Confirm3DsScreenOpened)
    }

    override suspend fun awaitWebViewResult() = webViewFacadeProvider.awaitWebViewResult()

    override fun close() {
        // The finish handler runs before navigating back, and the close click is reported last.
        finishHandler.finish()
        router.back()
        metrica.report(Confirm3DsCloseClicked)
    }

    private fun observeConfirm3DSProcessor() = intent {
        paymentInteractor.processorEvents()
            .collect { event ->
                when (event) {
                    is ProcessorEvent.LoadingEvent -> metrica.report(Confirm3DsLoadingShown)
                    is ProcessorEvent.FinishedEvent -> metrica.report(Confirm3DsFinished)
                    is ProcessorEvent.Confirm3DSRequest -> reduce {
                        // copy keeps the other fields, so each new request replaces the status and
                        // a later request's url and params overwrite an earlier one's.
                        state.copy(
                            status = Confirm3DsStatus.CompletedState(
                                url = event.url,
                                params = event.params,
                            )
                        )
                    }

                    else -> {}
                }
            }
    }

    interface Dependencies : ViewModelSource.DirectViewModelSource
}
