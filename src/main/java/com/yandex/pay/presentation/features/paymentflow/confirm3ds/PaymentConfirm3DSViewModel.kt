package com.yandex.pay.presentation.features.paymentflow.confirm3ds

import androidx.lifecycle.ViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.mvi.components.store
import confirm3ds.Confirm3DSActions
import confirm3ds.Confirm3DSParams
import confirm3ds.Confirm3DSState
import confirm3ds.Confirm3DsStatus
import confirm3ds.WebViewFacadeProvider
import finish.FinishHandler
import interactor.PaymentInteractor
import model.CardField
import processor.ProcessorEvent.Confirm3DSRequest
import router.Router
import store.StoreConfig
import store.StoreHolder
import viewmodel.ViewModelSource

internal class PaymentConfirm3DSViewModel(
    storeConfig: StoreConfig,
    private val paymentInteractor: PaymentInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val router: Router,
    private val finishHandler: FinishHandler,
) : ViewModel(), StoreHolder, Confirm3DSActions {

    /**
     * The store starts idle with initial card params. Only a Confirm3DSRequest event moves it to
     * CompletedState.
     */
    override val stateStore = store(
        Confirm3DSState(
            confirm3dsParams = Confirm3DSParams(CardField.INITIAL, null, null),
            status = Confirm3DsStatus.IdleState
        ),
        storeConfig
    )

    init {
        observeConfirm3DSProcessor()
    }

    private fun observeConfirm3DSProcessor() {
        // Collection runs inside the store intent, so it keeps going for the store's lifetime.
        // Processor events other than Confirm3DSRequest are ignored.
        intent {
            paymentInteractor.processorEvents().collect { processorEvent ->
                when (processorEvent) {
                    is Confirm3DSRequest -> reduce {
                        // The 3DS values are copied from the event, and the confirm params are
                        // left unchanged.
                        state.copy(
                            status = Confirm3DsStatus.CompletedState(
                                acsUrl = processorEvent.acsUrl,
                                pareq = processorEvent.pareq,
                                mdOrder = processorEvent.mdOrder
                            ),
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    override suspend fun awaitWebViewResult() = webViewFacadeProvider.awaitWebViewResult()

    /**
     * The finish handler runs before the router closes the flow.
     */
    override fun onConfirmFinished() {
        finishHandler.finish()
        router.finish()
    }

    interface Factory : ViewModelSource.DirectViewModelSource
}
