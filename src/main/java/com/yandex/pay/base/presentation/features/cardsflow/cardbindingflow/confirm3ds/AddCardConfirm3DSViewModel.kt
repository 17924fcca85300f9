package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds

import androidx.lifecycle.ViewModel
import cardbinding.AddStateEvent
import cardfields.CardField
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import router.Router
import store.Store
import store.StoreConfig
import store.StoreHolder
import threeds.Confirm3DSActions
import threeds.Confirm3DSParams
import threeds.Confirm3DSState
import threeds.Confirm3DsStatus
import threeds.WebViewFacadeProvider
import viewmodel.ViewModelSource

/**
 * A view model class that passes a 3DSecure check for bind card operation.
 */
internal class AddCardConfirm3DSViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val router: Router,
) : ViewModel(), StoreHolder, Confirm3DSActions {

    interface Factory : ViewModelSource.DirectViewModelSource

    /**
     * Request URL and card id are read from CardField when the store is created. The third
     * parameter is passed as null.
     */
    override val store: Store = createStoreForViewModel(
        initialState = Confirm3DSState(
            inputParams = Confirm3DSParams(
                requestUrl = CardField.requestUrl,
                cardId = CardField.cardId,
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
            // Only Completed events change state. All other events are ignored, so the status
            // stays idle until binding completes.
            cardBindingInteractor.getState()
                .collect { event ->
                    when (event) {
                        is AddStateEvent.Completed -> reduce {
                            // Only the status is replaced; the input parameters are kept so the
                            // screen still refers to the same card.
                            state.copy(
                                status = Confirm3DsStatus.CompletedState(
                                    binding = event.binding,
                                    hash = event.hash,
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
    override suspend fun getWebViewFacade() = webViewFacadeProvider.getWebViewFacade()

    /**
     * Back goes through the router, not the fragment, so navigation stays inside the add-card
     * graph.
     */
    override fun onBack() {
        router.back()
    }
}
