/*
 * Runs the 3-D Secure confirmation screen of the continuous card-input flow. A view model holds an
 * MVI store that starts idle with a fixed title and message. On construction it starts collecting
 * the card binding interactor's state. A Progress event that carries a challenge turns the status
 * into CompletedState, while Failure and Error are only reported to Metrica. The screen asks for a
 * web view facade whose return callback leads to cancel, which navigates back and reports the
 * screen as closed.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.confirm3ds

import androidx.lifecycle.ViewModel
import analytics.CardBindingCanceled
import analytics.CardBindingFailed
import analytics.ScreenClosed
import analytics.ScreenOpened
import com.yandex.pay.base.R
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import store.StoreConfig
import store.StoreHolder
import rp.Metrica
import fp.Router
import wi.AddStateEvent
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSParams
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsStatus
import com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider
import ni.ViewModelSource

/**
 * One instance serves as both the state store holder and the Confirm3DSActions the screen calls,
 * so store status and the web view facade come from the same object.
 */
internal class CardContinuousVariant3DSViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val metrica: Metrica,
    private val router: Router,
) : ViewModel(), StoreHolder<Confirm3DSState, Confirm3DsSideEffect>, Confirm3DSActions {

    /**
     * Status starts as IdleState. Only a Progress binding event with the bank's page moves it on.
     */
    override val store = createStoreForViewModel<Confirm3DSState, Confirm3DsSideEffect>(
        initialState = Confirm3DSState(
            description = Confirm3DSParams(
                title = R.string.ypay_confirm_3ds_title,
                message = R.string.ypay_confirm_3ds_message,
                null,
            ),
            status = Confirm3DsStatus.IdleState,
        ),
        config = storeConfig,
    )

    /**
     * Collection of the binding state is set up before ScreenOpened is reported.
     */
    init {
        observeCardBindingInteractor()
        metrica.report(ScreenOpened)
    }

    private fun observeCardBindingInteractor() {
        intent {
            cardBindingInteractor.state.collect {
                // Only Progress changes state. Failure and Error are reported to analytics but
                // leave the status as it was. Initial, Loading, Success and Added are ignored.
                when (it) {
                    AddStateEvent.Initial -> Unit
                    // Failure is reported as a canceled binding, while Error below is reported as
                    // a failed one.
                    AddStateEvent.Failure -> metrica.report(CardBindingCanceled)
                    AddStateEvent.Loading -> Unit
                    is AddStateEvent.Success, is AddStateEvent.Added -> Unit
                    is AddStateEvent.Error -> metrica.report(CardBindingFailed)
                    is AddStateEvent.Progress -> reduce {
                        // The bank's page and the address it returns to are carried into
                        // CompletedState for the screen to act on.
                        val challenge = it.challenge ?: return@reduce state
                        state.copy(
                            status = Confirm3DsStatus.CompletedState(
                                url = challenge.url,
                                payload = null,
                                returnUrl = challenge.returnUrl,
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Because onReturned is cancel, coming back from the bank's page closes the screen exactly as
     * an explicit cancel does.
     */
    override suspend fun createWebViewFacade() =
        webViewFacadeProvider.getWebViewFacade(onReturned = ::cancel)

    /**
     * Navigation comes before the ScreenClosed report, and neither the store status nor the
     * binding interactor is touched here.
     */
    override fun cancel() {
        router.navigateBack()
        metrica.report(ScreenClosed)
    }

    /**
     * Extends ViewModelSource.DirectViewModelSource and adds no members of its own.
     */
    interface Dependencies : ViewModelSource.DirectViewModelSource
}
