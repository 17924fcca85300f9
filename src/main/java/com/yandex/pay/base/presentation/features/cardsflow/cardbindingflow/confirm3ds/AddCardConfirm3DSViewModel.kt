package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds

import androidx.lifecycle.ViewModel
import com.yandex.pay.base.R
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import fp.Router
import store.StoreConfig
import store.StoreHolder
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSParams
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsStatus
import com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider
import ni.ViewModelSource
import wi.AddStateEvent

/**
 * A view model class that passes a 3DSecure check for bind card operation.
 */
internal class AddCardConfirm3DSViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val router: Router,
) : ViewModel(), StoreHolder<Confirm3DSState, Confirm3DsSideEffect>, Confirm3DSActions {

    interface Factory : ViewModelSource.DirectViewModelSource

    /**
     * The screen's title and message are the card confirmation's; it has no caption.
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
     * Observation starts at construction, so a completion emitted while the web view is loading is
     * still reduced into state.
     */
    init {
        observeCardBindingInteractor()
    }

    private fun observeCardBindingInteractor() {
        intent {
            // Only the bank's request for a 3DS confirmation changes state. All other events are
            // ignored, so the status stays idle until the bank names its page.
            cardBindingInteractor.state
                .collect { event ->
                    val challenge = (event as? AddStateEvent.Progress)?.challenge
                    when {
                        challenge != null -> reduce {
                            // Only the status is replaced; the input parameters are kept so the
                            // screen still refers to the same card.
                            state.copy(
                                status = Confirm3DsStatus.CompletedState(
                                    url = challenge.url,
                                    payload = null,
                                    returnUrl = challenge.returnUrl,
                                )
                            )
                        }
                        else -> {
                            /* nothing */
                        }
                    }
                }
        }
    }

    // ------ Confirm do3DS actions ------
    // The page done (the user has answered the bank), the screen closes as on back.
    override suspend fun createWebViewFacade() = webViewFacadeProvider.getWebViewFacade(onReturned = ::cancel)

    /**
     * Back goes through the router, not the fragment, so navigation stays inside the add-card
     * graph.
     */
    override fun cancel() {
        router.navigateBack()
    }
}
