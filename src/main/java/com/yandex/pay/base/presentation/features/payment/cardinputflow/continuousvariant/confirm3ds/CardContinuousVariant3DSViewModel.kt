package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.confirm3ds

import androidx.lifecycle.ViewModel
import analytics.CardBindingCanceled
import analytics.CardBindingFailed
import analytics.ScreenClosed
import analytics.ScreenOpened
import cardbinding.AddStateEvent
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import store.StoreConfig
import store.StoreHolder
import reporting.Metrica
import resources.StringResources
import routing.Router
import sharedscreens.SharedScreensSetup
import threeds.Confirm3DSActions
import threeds.Confirm3DSParams
import threeds.Confirm3DSState
import threeds.Confirm3DsStatus
import threeds.WebViewFacadeProvider
import viewmodelsource.ViewModelSource

/**
 * Screen model for the 3DS step. It also serves as the state holder and the action handler that
 * the fragment passes to its base class.
 */
internal class CardContinuousVariant3DSViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val sharedScreensSetup: SharedScreensSetup,
    private val metrica: Metrica,
    private val router: Router,
) : ViewModel(), StoreHolder<Confirm3DSState>, Confirm3DSActions {

    /**
     * The title shows only when the shared screen setup enables it. Null means no title.
     */
    private val titleRes: Int? = if (sharedScreensSetup.isTitleEnabled()) {
        StringResources.bs_active_debt_card_input_continuous_title
    } else {
        null
    }

    /**
     * Status starts as IdleState. Only a Completed binding event moves it on.
     */
    override val store = createStoreForViewModel(
        this,
        initialState = Confirm3DSState(
            params = Confirm3DSParams(
                url = StringResources.bs_active_debt_card_input_continuous_url,
                data = StringResources.bs_active_debt_card_input_continuous_data,
                titleRes = titleRes
            ),
            status = Confirm3DsStatus.IdleState,
        ),
        storeConfig = storeConfig,
    )

    /**
     * Collection of binding events starts before ScreenOpened is reported.
     */
    init {
        observeCardBindingInteractor()
        metrica.report(ScreenOpened)
    }

    private fun observeCardBindingInteractor() {
        intent {
            cardBindingInteractor.getState().collect {
                // Only Completed changes state. Canceled and Failed are reported to analytics but
                // leave the status as it was. Initial, InProgress and Pending are ignored.
                when (it) {
                    is AddStateEvent.Initial -> Unit
                    is AddStateEvent.Canceled -> metrica.report(CardBindingCanceled)
                    is AddStateEvent.InProgress -> Unit
                    is AddStateEvent.Pending -> Unit
                    is AddStateEvent.Failed -> metrica.report(CardBindingFailed)
                    is AddStateEvent.Completed -> reduce {
                        // The card id and card status from the event are carried into
                        // CompletedState for the screen to act on.
                        state.copy(
                            status = Confirm3DsStatus.CompletedState(
                                cardId = it.cardId,
                                cardStatus = it.cardStatus
                            )
                        )
                    }
                }
            }
        }
    }

    override suspend fun provideWebViewFacade() =
        webViewFacadeProvider.provideWebViewFacade()

    /**
     * Navigates back first, then reports ScreenClosed.
     */
    override fun close() {
        router.back()
        metrica.report(ScreenClosed)
    }

    interface Dependencies : ViewModelSource.DirectViewModelSource
}
