package com.yandex.pay.presentation.features.paymentflow.confirm3ds

import androidx.lifecycle.ViewModel
import com.yandex.pay.base.R
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSParams
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsStatus
import com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider
import pr.FinishHandler
import dr.PaymentInteractor
import transactions.ProcessorEvent.Confirm3DSRequest
import fp.Router
import store.StoreConfig
import store.StoreHolder
import ni.ViewModelSource
import java.net.URLEncoder

internal class PaymentConfirm3DSViewModel(
    storeConfig: StoreConfig,
    private val paymentInteractor: PaymentInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val router: Router,
    private val finishHandler: FinishHandler,
) : ViewModel(), StoreHolder<Confirm3DSState, Confirm3DsSideEffect>, Confirm3DSActions {

    /**
     * The store starts idle with initial card params. Only a Confirm3DSRequest event moves it to
     * CompletedState.
     */
    override val store = createStoreForViewModel<Confirm3DSState, Confirm3DsSideEffect>(
        Confirm3DSState(
            description = Confirm3DSParams(R.string.ypay_payment_3ds_title, null, null),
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
            paymentInteractor.getStateFlow().collect { processorEvent ->
                when (processorEvent) {
                    is Confirm3DSRequest -> processorEvent.threeDsData?.let { form ->
                        reduce {
                            // The bank's page is posted its form (MD, PaReq and the page it
                            // returns to, TermUrl), and the confirm params are left unchanged.
                            state.copy(
                                status = Confirm3DsStatus.CompletedState(
                                    url = processorEvent.url,
                                    payload = listOf("MD" to form.md, "PaReq" to form.paReq, "TermUrl" to form.termUrl)
                                        .joinToString("&") { (name, value) -> "$name=${URLEncoder.encode(value, "UTF-8")}" },
                                    returnUrl = form.termUrl,
                                ),
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The bank's page has returned the user's answer to the payment server; the payment flow goes
     * on by the transaction's check, which opens the payment's result.
     */
    override suspend fun createWebViewFacade() = webViewFacadeProvider.getWebViewFacade(onReturned = {})

    /**
     * Leaving the page closes the sheet with the payment's result so far.
     */
    override fun cancel() {
        finishHandler.handle()
    }

    interface Factory : ViewModelSource.DirectViewModelSource
}
